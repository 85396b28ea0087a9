/*
 * Shrinks a diff's input by dropping elements whose id never occurs on the other side, and
 * supplies the reduced SequencePair. firstTextIndex and secondTextIndex translate a position in
 * the reduced pair back to the full text. The status arrays are sized to the full texts.
 */
package nortania;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The id sequences of two texts and the shorter pair the diff runs on: elements whose id does
 * not occur on the other side can never be equal and are left out. firstTextIndex/secondTextIndex
 * map an index of that pair (0-based) back to the element's index in its text; the status arrays
 * are per element of the texts.
 */
public final class SequenceTokens {
    private final int[] firstIndices;
    private final int[] secondIndices;
    private final SequencePair pair;
    private final String[] firstStatus;
    private final String[] secondStatus;

    public SequenceTokens(int[] idsA, int[] idsB) {
        // Example: idsA [1,2,3] and idsB [3,1] give firstIndices [0,2] and secondIndices [0,1], so
        // the pair compares [1,3] with [3,1].
        firstIndices = sharedIndices(idsA, idsB);
        secondIndices = sharedIndices(idsB, idsA);
        pair = SequencePair.of(select(idsA, firstIndices), select(idsB, secondIndices));
        firstStatus = TextDiffer.newStatusArray(idsA.length);
        secondStatus = TextDiffer.newStatusArray(idsB.length);
    }

    public SequencePair pair() {
        return pair;
    }

    public String[] firstStatus() {
        return firstStatus;
    }

    public String[] secondStatus() {
        return secondStatus;
    }

    /**
     * The index is 0-based while equalAt is 1-based, so an x from equalAt maps back through
     * firstTextIndex(x - 1).
     */
    public int firstTextIndex(int index) {
        return firstIndices[index];
    }

    public int secondTextIndex(int index) {
        return secondIndices[index];
    }

    private static int[] sharedIndices(int[] ids, int[] otherIds) {
        // A hash set keeps each lookup constant in time, so the filtering is linear in both
        // lengths.
        final Set<Integer> other = new HashSet<>();
        for (int id : otherIds) {
            other.add(id);
        }
        int count = 0;
        // Sized for the case where every element is kept, then trimmed to count by copyOf.
        final int[] indices = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            if (other.contains(ids[i])) {
                // Keeps the original order, and every copy of a repeated id that occurs on the
                // other side is kept.
                indices[count++] = i;
            }
        }
        return Arrays.copyOf(indices, count);
    }

    private static int[] select(int[] ids, int[] indices) {
        final int[] result = new int[indices.length];
        for (int i = 0; i < indices.length; i++) {
            result[i] = ids[indices[i]];
        }
        return result;
    }
}
