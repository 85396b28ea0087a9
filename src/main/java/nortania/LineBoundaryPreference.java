/*
 * Chunk comparator that favours chunks starting at a line boundary on either side, found through
 * the context's line tables.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class LineBoundaryPreference implements ChunkComparator {
    private final ComparisonContext context;

    protected LineBoundaryPreference(final ComparisonContext context) {
        this.context = context;
    }

    @Override
    public boolean isBetter(@NotNull DiffChunk b1, @NotNull DiffChunk b2, DiffChunk prev1, DiffChunk prev2) {
        if (ChunkComparator.LONGER_LENGTH.isBetter(b1, b2, prev1, prev2)) {
            return true;
        }
        int score1 = startsOnLineBoundary(b1) ? 1 : 0;
        int score2 = startsOnLineBoundary(b2) ? 1 : 0;
        if (score2 > score1) {
            return true;
        }
        return ChunkComparator.LONGER_LENGTH.isBetter(b1, b2, prev1, prev2);
    }

    private boolean startsOnLineBoundary(DiffChunk block) {
        return this.isLineStart(block.getStartA(), this.context.tableA()) || this.isLineStart(block.getStartB(), this.context.tableB());
    }

    private boolean isLineStart(int offset, LineTable table) {
        // Offset 0 starts the text and so is a line start.
        if (offset == 0) {
            return true;
        }
        final String text = table.text();
        // lineOf finds the unit holding offset; its start and the previous unit's own start bound
        // the scan below.
        final int lineIndex = table.lineOf(offset);
        final int lineStart = table.start(lineIndex);
        final int prevLineStart = table.ownStart(lineIndex - 1);
        Preconditions.check(lineStart > prevLineStart);
        // Looks for '\r' or '\n' between the previous unit's own start and this unit's start.
        for (int i = lineStart - 1; i >= prevLineStart; --i) {
            final char ch = text.charAt(i);
            if (ch == '\r' || ch == '\n') {
                return true;
            }
        }
        return false;
    }
}
