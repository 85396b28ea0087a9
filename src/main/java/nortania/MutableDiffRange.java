/*
 * Plain mutable DiffRange with no check that starts precede ends. MiddleSnakeFinder reuses one
 * instance for every snake it reports, so a reader who keeps a result must copy its four values.
 */
package nortania;

/**
 * A {@link DiffRange} whose bounds can be set again.
 */
public final class MutableDiffRange implements DiffRange {
    private int startA;
    private int endA;
    private int startB;
    private int endB;

    public MutableDiffRange(int startA, int endA, int startB, int endB) {
        set(startA, endA, startB, endB);
    }

    public void set(int startA, int endA, int startB, int endB) {
        this.startA = startA;
        this.endA = endA;
        this.startB = startB;
        this.endB = endB;
    }

    @Override
    public int getStartA() {
        return startA;
    }

    @Override
    public int getEndA() {
        return endA;
    }

    @Override
    public int getStartB() {
        return startB;
    }

    @Override
    public int getEndB() {
        return endB;
    }

    @Override
    public String toString() {
        // Example: a range from 2 to 5 in A and from 3 to 6 in B prints as [2-5 : 3-6].
        return "[" + startA + "-" + endA + " : " + startB + "-" + endB + "]";
    }
}
