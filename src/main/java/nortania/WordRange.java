/*
 * Immutable holder of a word's half-open column span; both bounds are stored exactly as passed.
 */
package nortania;

/**
 * Columns [start, end) of one word of a line.
 */
public final class WordRange {
    private final int start;
    private final int end;

    public WordRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
