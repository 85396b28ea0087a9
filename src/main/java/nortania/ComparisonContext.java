/*
 * Gives a block comparison the two LineTables and one id per unit on each side, and serves as that
 * comparison's SequenceEquality. Lengths are the id array lengths, and every equality test
 * compares ids. Both id arrays share one numbering, so ids can be compared across sides as well as
 * within one.
 */
package nortania;

/**
 * The two unit tables of a block comparison with the id of each unit (equal units share one).
 * It is also the equality of the compared positions.
 */
final class ComparisonContext implements SequenceEquality {
    private final LineTable tableA;
    private final LineTable tableB;
    /**
     * The arrays are indexed by unit, and equal units carry the same number on both sides.
     */
    private final int[] idsA;
    private final int[] idsB;

    ComparisonContext(LineTable tableA, LineTable tableB, int[] idsA, int[] idsB) {
        this.tableA = tableA;
        this.tableB = tableB;
        this.idsA = idsA;
        this.idsB = idsB;
    }

    SequenceEquality equality() {
        // Returns this object, because the context itself is the equality.
        return this;
    }

    LineTable tableA() {
        return tableA;
    }

    LineTable tableB() {
        return tableB;
    }

    /** The unit of position i of A; lineCountA() maps past the last unit. */
    int indexA(int position) {
        // LineTable.lineOf turns a position into its unit index.
        return tableA.lineOf(position);
    }

    int indexB(int position) {
        return tableB.lineOf(position);
    }

    int lineCountA() {
        return tableA.size();
    }

    int lineCountB() {
        return tableB.size();
    }

    int lineIdA(int unit) {
        return idsA[unit];
    }

    int lineIdB(int unit) {
        return idsB[unit];
    }

    @Override
    public int lengthA() {
        return idsA.length;
    }

    @Override
    public int lengthB() {
        return idsB.length;
    }

    @Override
    public boolean equalA(int i, int j) {
        // equalA compares two units of side A, and equalB does the same on side B.
        return idsA[i] == idsA[j];
    }

    @Override
    public boolean equalB(int i, int j) {
        return idsB[i] == idsB[j];
    }

    @Override
    public boolean matches(int i, int j) {
        // matches compares unit i of A with unit j of B. With idsA = {0, 1} and idsB = {1, 2},
        // matches(1, 0) is true and matches(0, 0) is false.
        return idsA[i] == idsB[j];
    }
}
