/*
 * Tests for a surrogate pair at an index without ever throwing on an index out of range.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class CodePoints {
    private CodePoints() {
    }

    /**
     * True when the char at index starts a surrogate pair, i.e. is a high surrogate followed by a
     * low one.
     */
    public static boolean isHighSurrogateAt(@NotNull String text, int index) {
        // A negative index, or the last index of the text, gives false because no pair can start
        // there.
        return index >= 0 && index + 1 < text.length() && Character.isHighSurrogate(text.charAt(index))
                && Character.isLowSurrogate(text.charAt(index + 1));
    }
}
