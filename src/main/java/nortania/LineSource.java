/*
 * Read-only, zero-indexed access to a list of lines.
 */
package nortania;

import java.util.List;

/**
 * The lines of a text, each with its line break.
 */
public final class LineSource {
    /**
     * Held as given, not copied, so later changes to the list show through.
     */
    private final List<String> lines;

    public LineSource(List<String> lines) {
        this.lines = lines;
    }

    public String getLine(int index) {
        return lines.get(index);
    }

    public int getLineCount() {
        return lines.size();
    }

    /**
     * Lines from (inclusive) to (exclusive).
     */
    public LineSource subLines(int from, int to) {
        // subList is a view sharing the backing list, so no lines are copied.
        return new LineSource(lines.subList(from, to));
    }
}
