/*
 * Holds the two documents, their ranges, the change list and the text comparer. Each is set once
 * in the constructor. The list and change list are kept as given, not copied, and the getters
 * return those same objects.
 */
package nortania;

import java.util.List;

/**
 * The outcome of {@link DiffMerger#merge}: the refined line ranges and one change marker per
 * changed range.
 */
public final class MergeResult {
    private final Document left;
    private final Document right;
    /**
     * Raw List, so callers get its elements as Object and must cast them.
     */
    private final List ranges;
    private final ChangeList changes;
    private final TextComparer textComparer;

    public MergeResult(Document left, Document right, List ranges, ChangeList changes, TextComparer textComparer) {
        this.left = left;
        this.right = right;
        this.ranges = ranges;
        this.changes = changes;
        this.textComparer = textComparer;
    }

    public Document getLeft() {
        return left;
    }

    public Document getRight() {
        return right;
    }

    /** DiffRanges, in text order. */
    public List getRanges() {
        return ranges;
    }

    public ChangeList getChanges() {
        return changes;
    }
}
