/*
 * Narrows a SequencePair to a window that restrict can move, so diff code can treat a slice as a
 * whole pair. Both lengths follow from the bounds, and matches shifts 1-based window indices back
 * onto the underlying pair.
 */
package nortania;

/**
 * A window onto a {@link SequencePair}: elements startA..endA of A and startB..endB of B, 1-based
 * and inclusive. As a SequencePair it counts its elements from 1 again.
 */
public final class DiffSubrange implements SequencePair {
    private final SequencePair sequences;
    private int startA;
    private int endA;
    private int startB;
    private int endB;

    public DiffSubrange(SequencePair sequences) {
        this.sequences = sequences;
        // The window starts as the whole pair: 1..lengthA and 1..lengthB.
        restrict(1, sequences.lengthA(), 1, sequences.lengthB());
    }

    public void restrict(int startA, int endA, int startB, int endB) {
        this.startA = startA;
        this.endA = endA;
        this.startB = startB;
        this.endB = endB;
    }

    public int startA() {
        return startA;
    }

    public int endA() {
        return endA;
    }

    public int startB() {
        return startB;
    }

    public int endB() {
        return endB;
    }

    @Override
    public int lengthA() {
        // An empty side, with end = start - 1, gives length 0.
        return endA - startA + 1;
    }

    @Override
    public int lengthB() {
        return endB - startB + 1;
    }

    /**
     * Compares element i of this window's A with element j of its B, both 1-based.
     */
    public boolean matches(int i, int j) {
        // Example: with startA 5 and startB 3, matches(1, 2) compares element 5 of A with element
        // 4 of B.
        return sequences.equalAt(startA + i - 1, startB + j - 1);
    }

    @Override
    public boolean equalAt(int x, int y) {
        return matches(x, y);
    }
}
