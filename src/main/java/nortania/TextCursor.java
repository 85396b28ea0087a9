/*
 * Tracks line and column while moving forward through a string one character at a time. advanceTo
 * scans from the last offset reached up to the target, starting a new line after LF or after a CR
 * not followed by LF, so CRLF counts once.
 */
package nortania;

public class TextCursor {

    private final String text;
    private int lastOffset = -1;
    private boolean prevCr;
    private boolean prevLf;

    /**
     * Zero-based line of the last offset reached; column and previousLineLength stay -1 until the
     * first advance.
     */
    public int lineCount;
    int column = -1;
    int previousLineLength = -1;
    boolean atEnd;
    boolean atLineStart;

    public TextCursor(final String text) {
        this.text = text;
    }

    public void advanceTo(final int offset) {
        for (int ix = this.lastOffset + 1; ix <= offset; ++ix) {
            this.atLineStart = this.prevLf || this.prevCr && (ix >= this.text.length() || this.text.charAt(ix) != '\n');
            if (this.atLineStart) {
                // The previous line's length includes its break characters; in "ab\ncd" it is 3
                // when offset 3 is reached.
                this.previousLineLength = this.column + 1;
                ++this.lineCount;
                this.column = 0;
            } else {
                ++this.column;
            }
            // Offsets at or past the end still get a column, then atEnd is set and scanning stops.
            if (ix >= this.text.length()) {
                this.atEnd = true;
                break;
            }
            this.prevCr = this.text.charAt(ix) == '\r';
            this.prevLf = this.text.charAt(ix) == '\n';
        }
        this.lastOffset = offset;
    }
}
