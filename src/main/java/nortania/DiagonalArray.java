/*
 * Maps diagonals k = x - y, which can be negative, onto array slots by shifting them by the offset
 * and the size. The offset must be set before get or set, because it changes every index.
 */
package nortania;

/**
 * The furthest x reached on each diagonal k = x - y. Diagonals are stored relative to an offset,
 * the diagonal a search starts on; the array holds offset - size - 1 .. offset + size + 1.
 */
public final class DiagonalArray {
    private final int size;
    private final int[] values;
    private int offset;

    public DiagonalArray(int size) {
        this.size = size;
        // Size 5 gives 13 slots. With offset 0, diagonal -6 maps to slot 0 and diagonal 6 to slot
        // 12; anything further out throws ArrayIndexOutOfBoundsException.
        this.values = new int[2 * size + 3];
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int get(int k) {
        return values[k - offset + size + 1];
    }

    public void set(int k, int x) {
        values[k - offset + size + 1] = x;
    }
}
