/*
 * Scans a char range of a string, asking CharClasses about each char. start >= end yields true,
 * and an index outside the string makes charAt throw.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class Whitespace {
    private Whitespace() {
    }

    /**
     * True when every char of text[start, end) is whitespace (see CharClasses); an empty range is.
     */
    public static boolean isWhitespaceOnly(@NotNull String text, int start, int end) {
        for (int i = start; i < end; i++) {
            if (!CharClasses.isWhitespace(text.charAt(i))) return false;
        }
        return true;
    }
}
