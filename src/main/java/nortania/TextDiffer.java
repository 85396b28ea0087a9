/*
 * Runs a diff in two stages sharing the status arrays of the tokens object. RecursiveDiff reports
 * equal ranges through markEqual, which sets the matching entries of both texts to 'equal' in
 * place. SequenceDiff then walks the two status arrays and calls createChange, which drops equal
 * runs and returns a DiffChunk for each other run.
 */
package nortania;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class TextDiffer implements DiffCallback, DiffListener {
    private final SequencePair sequences;
    private final SequenceTokens tokens;

    private final String[] firstStatus;
    private final String[] secondStatus;

    private final int snakeThreshold;
    private final CancellationChecker cancellation;

    /**
     * Every entry starts as 'different' until marked equal.
     */
    public static String[] newStatusArray(int length) {
        String[] array = new String[length];
        Arrays.fill(array, "different");
        return array;
    }

    public TextDiffer(SequencePair sequences, final SequenceTokens tokens, int snakeThreshold, CancellationChecker cancellation) {
        Assertions.checkNotNull(sequences);
        Assertions.checkNotNull(tokens);

        this.sequences = sequences;
        this.tokens = tokens;
        this.firstStatus = checkNonNull(tokens.firstStatus());
        this.secondStatus = checkNonNull(tokens.secondStatus());
        this.snakeThreshold = snakeThreshold;
        this.cancellation = cancellation;
    }

    /**
     * Takes token positions and maps them through tokens to status positions. Marking an entry
     * that is already equal fails the assertion, so reported equal ranges must not overlap.
     */
    @Override
    public void markEqual(int sequence1L, int sequence1R, int sequence2L, int sequence2R) {
        for (int i = sequence1L; i <= sequence1R; i++) {
            Assertions.check(!isEqual(firstStatus[tokens.firstTextIndex(i)]));
            firstStatus[tokens.firstTextIndex(i)] = "equal";
        }

        for (int i = sequence2L; i <= sequence2R; i++) {
            Assertions.check(!isEqual(secondStatus[tokens.secondTextIndex(i)]));
            secondStatus[tokens.secondTextIndex(i)] = "equal";
        }
    }

    @Override
    public boolean isEqual(@NotNull String status) {
        return "equal".equals(status);
    }

    @Override
    public DiffChunk createChange(int startA, int endA, int startB, int endB, @NotNull String status) {
        // Returning null for equal runs makes SequenceDiff leave them out of the result.
        return isEqual(status) ? null : new DiffChunk(status, startA, endA, startB, endB);
    }

    public List diff() throws OperationCancelledException {
        RecursiveDiff recursiveDiff = new RecursiveDiff(sequences, this, snakeThreshold, cancellation);
        recursiveDiff.compare();

        return SequenceDiff.computeDiff(firstStatus, secondStatus, this);
    }

    private static String[] checkNonNull(String[] statuses) {
        for (String status : statuses) {
            Preconditions.checkNotNull(status);
        }
        return statuses;
    }
}
