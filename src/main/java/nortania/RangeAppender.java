/*
 * Always appends the range to the list. It adds a ChangeMarker at the range's start on both sides
 * only when the result has changes.
 */
package nortania;

import java.util.List;

/**
 * Adds a range compared line-wise as it is: the range, and a marker when its result holds a
 * change.
 */
final class RangeAppender {
    private RangeAppender() {
    }

    static void append(DiffRange range, ComparisonResult result, Document left, Document right, List ranges, List markers) {
        ranges.add(range);
        // The marker records startA and startB, so it points at the range's first line on each
        // side.
        if (!ComparisonResult.hasNoChanges(result)) {
            markers.add(new ChangeMarker(range.getStartA(), range.getStartB(), result));
        }
    }
}
