/*
 * Compares two texts line by line with the given comparator. If the line counts differ or any line
 * differs, it marks every line of both sides as changed. Each side gets one bucket per line; mark
 * puts into each bucket one segment spanning the whole line. The two markers are then linked so
 * the sides refer to each other. Equal texts return empty buckets.
 */
package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The coarse comparer: a block whose lines differ under the line comparator is marked whole, each
 * line of a side by one segment of one marker, the two markers linked.
 */
public final class LineTextComparer implements TextComparer {
    private final StringComparator lineComparator;

    public LineTextComparer(StringComparator lineComparator) {
        this.lineComparator = lineComparator;
    }

    @Override
    public @NotNull ComparisonResult compare(@NotNull TextSource left, @NotNull TextSource right, @NotNull CancellationChecker cancelledChecker)
            throws OperationCancelledException {
        final LineSource linesA = left.getLines();
        final LineSource linesB = right.getLines();
        final List[] blocksA = AbstractBlockComparer.createBuckets(linesA.getLineCount());
        final List[] blocksB = AbstractBlockComparer.createBuckets(linesB.getLineCount());
        if (!equalLines(linesA, linesB, cancelledChecker)) {
            final SegmentMarker markerA = mark(linesA, blocksA);
            final SegmentMarker markerB = mark(linesB, blocksB);
            markerA.link(markerB);
        }
        return new ComparisonResult(blocksA, blocksB);
    }

    private boolean equalLines(LineSource linesA, LineSource linesB, CancellationChecker checker) throws OperationCancelledException {
        // Different counts end the check without consulting the comparator.
        if (linesA.getLineCount() != linesB.getLineCount()) {
            return false;
        }
        for (int i = 0; i < linesA.getLineCount(); i++) {
            // Polled before each line, with 0 as the step count.
            checker.checkCancelled(0);
            if (!lineComparator.equal(linesA.getLine(i), linesB.getLine(i))) {
                return false;
            }
        }
        return true;
    }

    private static SegmentMarker mark(LineSource lines, List[] blocks) {
        final SegmentMarker marker = new SegmentMarker();
        for (int i = 0; i < lines.getLineCount(); i++) {
            // Spans offset 0 to the line's full length, so its line break is included.
            blocks[i].add(marker.create(0, lines.getLine(i).length(), i, false));
        }
        return marker;
    }
}
