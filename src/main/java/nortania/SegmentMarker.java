/*
 * One side of a change. It creates segments, the first of which becomes its owner, and is paired
 * with the other side's marker through link, which sets both peers at once. slice re-bases
 * per-line segment lists by rewriting each segment's index in place.
 */
package nortania;

import java.util.List;

/**
 * Makes the segments of one side of a change and links them to the other side's marker.
 */
public final class SegmentMarker {
    private SegmentMarker peer;
    private Segment owner;

    /**
     * Re-bases lines from (inclusive) to (exclusive) of per-line segment lists to index 0; the
     * segments keep their identity.
     */
    public static List[] slice(List[] blocks, int from, int to) {
        final List[] result = new List[to - from];
        for (int i = from; i < to; i++) {
            result[i - from] = blocks[i];
            // A null line list throws here, so every line in the range needs a list.
            for (Object segment : blocks[i]) {
                ((Segment) segment).setIndex(i - from);
            }
        }
        return result;
    }

    public Segment create(int leadingCount, int trailingStart, int index, boolean ignoreLineEndings) {
        return new Segment(this, leadingCount, trailingStart, index, ignoreLineEndings);
    }

    public void link(SegmentMarker other) {
        // Sets both directions in one call, so each marker can find the other.
        this.peer = other;
        other.peer = this;
    }

    public SegmentMarker getPeer() {
        return peer;
    }

    /** The first segment made through this marker. */
    public Segment getOwner() {
        return owner;
    }

    void adopt(Segment segment) {
        // Later segments do not replace the owner.
        if (owner == null) {
            owner = segment;
        }
    }
}
