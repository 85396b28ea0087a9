/*
 * Holds a static helper that skips leading whitespace as CharClasses defines it; empty or
 * all-whitespace text gives its length.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class Strings {
    private Strings() {
    }

    /**
     * The index of the first char that is not whitespace (see CharClasses), or the length.
     */
    public static int leadingWhitespaceEnd(@NotNull String text) {
        int i = 0;
        while (i < text.length() && CharClasses.isWhitespace(text.charAt(i))) i++;
        return i;
    }
}
