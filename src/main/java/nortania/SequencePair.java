/*
 * Two sequences with lengths and a 1-based cross-equality test. of builds one from two id arrays.
 */
package nortania;

/**
 * Two sequences compared element by element. Indices of {@link #equalAt} count from 1.
 */
public interface SequencePair {
    int lengthA();

    int lengthB();

    /**
     * True when element x of A equals element y of B (both 1-based).
     */
    boolean equalAt(int x, int y);

    /**
     * Elements are equal when their ids are.
     */
    static SequencePair of(final int[] idsA, final int[] idsB) {
        // An adapter over the id arrays, kept without copying. The 1-based x and y are shifted
        // down by one; for example, equalAt(1, 1) compares idsA[0] with idsB[0].
        return new SequencePair() {
            @Override
            public int lengthA() {
                return idsA.length;
            }

            @Override
            public int lengthB() {
                return idsB.length;
            }

            @Override
            public boolean equalAt(int x, int y) {
                return idsA[x - 1] == idsB[y - 1];
            }
        };
    }
}
