/*
 * A changed span of columns on one line, tied to a SegmentMarker. The constructor registers the
 * segment with its marker, which keeps the first segment as its owner. The columns are fixed. The
 * line index can change: SegmentMarker.slice rewrites it when lines are re-based. NodeIndex turns
 * the columns into text offsets.
 */
package nortania;

/**
 * Changed columns [leadingCount, trailingStart) of the line with the given index. Its marker
 * links it to the counterpart on the other side.
 */
public final class Segment {
    private final SegmentMarker marker;
    private final int leadingCount;
    private final int trailingStart;
    private final boolean ignoreLineEndings;
    /**
     * Not final, because slice rewrites it.
     */
    private int index;

    /**
     * The first segment made through a marker becomes its owner.
     */
    public Segment(SegmentMarker marker, int leadingCount, int trailingStart, int index, boolean ignoreLineEndings) {
        this.marker = marker;
        this.leadingCount = leadingCount;
        this.trailingStart = trailingStart;
        this.index = index;
        this.ignoreLineEndings = ignoreLineEndings;
        // Called last, so the marker receives a segment whose fields are all set.
        marker.adopt(this);
    }

    public SegmentMarker getMarker() {
        return marker;
    }

    public int getLeadingCount() {
        return leadingCount;
    }

    public int getTrailingStart() {
        return trailingStart;
    }

    public int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return index + ":" + leadingCount + "-" + trailingStart;
    }
}
