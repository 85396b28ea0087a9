/*
 * Character tests for line breaks, used to keep line endings out of comparison units and to
 * recognise one whole ending.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class LineBreaks {
    private LineBreaks() {
    }

    public static boolean isLineBreak(char c) {
        return c == '\n' || c == '\r';
    }

    /**
     * True when text[start, end) is exactly one line ending: "\n", "\r" or "\r\n".
     */
    public static boolean isLineEnding(@NotNull String text, int start, int end) {
        // Any length other than 1 or 2 is never an ending, and of two characters only '\r' then
        // '\n' counts, so "\n\r" is rejected.
        int length = end - start;
        if (length == 1) return isLineBreak(text.charAt(start));
        return length == 2 && text.charAt(start) == '\r' && text.charAt(start + 1) == '\n';
    }
}
