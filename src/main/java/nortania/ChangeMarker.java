/*
 * Records one changed range: its first line on side A and on side B, plus the ComparisonResult
 * holding the changed columns.
 */
package nortania;

/**
 * One changed range: its first line on each side and the changed columns of its lines.
 */
public final class ChangeMarker {
    private final int startA;
    private final int startB;
    private final ComparisonResult result;

    public ChangeMarker(int startA, int startB, ComparisonResult result) {
        this.startA = startA;
        this.startB = startB;
        this.result = result;
    }

    public int getStartA() {
        return startA;
    }

    public int getStartB() {
        return startB;
    }

    public ComparisonResult getResult() {
        return result;
    }
}
