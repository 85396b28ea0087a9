/*
 * Compares two line sources through integer ids. create gives each line an id, so that lines with
 * equal comparator keys share one. diff then runs TextDiffer on the two id arrays, with the snake
 * threshold bounding the middle-snake search. A session is immutable after create, so diff can be
 * called more than once.
 */
package nortania;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A line comparison of two line sources: each line gets an id, equal lines under the comparator
 * sharing one, and {@link #diff} runs {@link TextDiffer} over the two id sequences.
 */
public final class ComparisonSession {
    /** Steps each way before the middle-snake search settles for an approximate split. */
    static final int SNAKE_THRESHOLD = 1024;

    private final int[] idsA;
    private final int[] idsB;

    private ComparisonSession(int[] idsA, int[] idsB) {
        this.idsA = idsA;
        this.idsB = idsB;
    }

    public static @NotNull ComparisonSession create(@NotNull LineSource left, @NotNull LineSource right, @NotNull StringComparator comparator) {
        // One map serves both sides, so a key that appears on the left and on the right gets the
        // same id.
        final Map<String, Integer> ids = new HashMap<>();
        return new ComparisonSession(lineIds(left, comparator, ids), lineIds(right, comparator, ids));
    }

    private static int[] lineIds(LineSource lines, StringComparator comparator, Map<String, Integer> ids) {
        final int[] result = new int[lines.getLineCount()];
        for (int i = 0; i < result.length; i++) {
            // A new key gets the map's size before insertion, so ids run 0, 1, 2 in first-seen
            // order. For example, left lines "a", "b", "a" give 0, 1, 0, and right lines "b", "c"
            // then give 1, 2.
            result[i] = ids.computeIfAbsent(comparator.key(lines.getLine(i)), key -> ids.size());
        }
        return result;
    }

    /**
     * The line ranges that differ, as "different" {@link DiffChunk}s: 0-based, inclusive, an empty
     * side written as end = start - 1.
     */
    public @NotNull List diff(@NotNull CancellationChecker checker) throws OperationCancelledException {
        final SequenceTokens tokens = new SequenceTokens(idsA, idsB);
        // The checker can abort the run by throwing OperationCancelledException, which propagates
        // from here.
        return new TextDiffer(tokens.pair(), tokens, SNAKE_THRESHOLD, checker).diff();
    }
}
