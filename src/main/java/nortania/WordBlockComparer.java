/*
 * Compares two blocks word by word in two steps. computeChanges splits both texts into units with
 * LineTable, gives equal unit texts a shared integer id, diffs the id sequences with TextDiffer,
 * and post-processes the chunks in the base class. toResult then turns those unit chunks into
 * character segments per line. The steps must run in that order, because toResult reads the tables
 * and sources kept in the AlignmentResult that computeChanges returns. ComparisonOptions decide
 * whether blocks are refined and whether nearby changes are coalesced.
 */
package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Compares two blocks of lines word by word: the units of both texts (see {@link LineTable}) are
 * diffed, the changed units aligned and grouped by {@link #postProcess}, and the changed
 * characters of each line become its segments.
 */
final class WordBlockComparer extends AbstractBlockComparer {
    /** Changes with a gap of fewer units than this on one side (only whitespace between) may be coalesced. */
    private static final int CONTEXT_SIZE = 1;
    /** Changes around such a gap must together be longer than this. */
    private static final int MAX_GAP = 1;
    /** How far around a gap neighbouring changes are summed up. */
    private static final int MAX_DEPTH = 4;

    private final WhitespaceMode mode;

    WordBlockComparer(ComparisonOptions options, WhitespaceMode mode) {
        // With coalescing switched off, the base class gets a depth of 0 instead of MAX_DEPTH.
        super(options.getRefineBlocks(), CONTEXT_SIZE, MAX_GAP, options.getCoalesceNearbyChangeBlocks() ? MAX_DEPTH : 0);
        this.mode = mode;
    }

    @Override
    @NotNull
    AlignmentResult computeChanges(TextSource leftSource, TextSource rightSource, CancellationChecker cancelledChecker) throws OperationCancelledException {
        final LineTable tableA = LineTable.of(leftSource.getText(), mode);
        final LineTable tableB = LineTable.of(rightSource.getText(), mode);
        // Equal unit texts share one id and one token object.
        final Map<String, Integer> ids = new HashMap<>();
        // tokens is indexed by id, so tokens.get(id) is the one shared text object for that id.
        final List tokens = new ArrayList();
        final List tokensA = new ArrayList();
        final List tokensB = new ArrayList();
        // Side A runs first and side B second through the same map, so ids found in A are reused
        // for identical units in B. For example, A units "a" and "b" get 0 and 1, and B units "b"
        // and "c" get 1 and 2.
        final int[] idsA = unitIds(tableA, ids, tokens, tokensA);
        final int[] idsB = unitIds(tableB, ids, tokens, tokensB);
        final SequenceTokens sequences = new SequenceTokens(idsA, idsB);
        // The diff works on the id arrays; since each text has exactly one id, equal ids mean
        // equal unit texts.
        final List chunks = new TextDiffer(sequences.pair(), sequences, ComparisonSession.SNAKE_THRESHOLD, cancelledChecker).diff();
        final ComparisonContext context = new ComparisonContext(tableA, tableB, idsA, idsB);
        final List blocks = postProcess(chunks, context, cancelledChecker, true, false);
        // Each side's TokenSequence keeps only the unit indices whose status is not "equal".
        final TokenPair pair = new TokenPair(
                new TokenSequence(tableA, tokensA, changedIndices(sequences.firstStatus())),
                new TokenSequence(tableB, tokensB, changedIndices(sequences.secondStatus())));
        return new AlignmentResult(pair, blocks, leftSource, rightSource);
    }

    /**
     * Gives ids in order of first appearance across both calls. sideTokens gets, for each unit,
     * the shared object from tokens rather than the unit's own string, so equal units on either
     * side are the same instance.
     */
    private static int[] unitIds(LineTable table, Map<String, Integer> ids, List tokens, List sideTokens) {
        final int[] result = new int[table.size()];
        for (int i = 0; i < result.length; i++) {
            final String text = table.unitText(i);
            final Integer id = ids.get(text);
            if (id == null) {
                // A new id is the current size of tokens, which keeps ids dense from 0 and equal
                // to the text's index in tokens.
                result[i] = tokens.size();
                ids.put(text, result[i]);
                tokens.add(text);
            } else {
                result[i] = id;
            }
            sideTokens.add(tokens.get(result[i]));
        }
        return result;
    }

    /**
     * Over-allocates to status.length and trims with copyOf, so one pass is enough. For example,
     * statuses equal, other, equal, other give [1, 3].
     */
    private static int[] changedIndices(String[] status) {
        int count = 0;
        final int[] indices = new int[status.length];
        for (int i = 0; i < status.length; i++) {
            if (!"equal".equals(status[i])) {
                indices[count++] = i;
            }
        }
        return Arrays.copyOf(indices, count);
    }

    /**
     * Maps the unit chunks to characters, trims equal characters at their ends and adds the
     * changed columns of each line to its bucket, the two sides of a chunk linked.
     */
    @Override
    @NotNull
    ComparisonResult toResult(AlignmentResult raw) {
        final LineTable tableA = raw.getTokenPair().getLeftTokens().getTable();
        final LineTable tableB = raw.getTokenPair().getRightTokens().getTable();
        final List ranges = trimEquivalentEnds(toLineRanges(raw.getChunks(), tableA, tableB), tableA, tableB);
        // There is one bucket per line of each source, and the line counts come from the sources
        // rather than from the tables.
        final List[] bucketsA = createBuckets(raw.getLeftSource().getLines().getLineCount());
        final List[] bucketsB = createBuckets(raw.getRightSource().getLines().getLineCount());
        // One cursor per side is shared by every chunk of that side.
        final TextCursor cursorA = new TextCursor(tableA.text());
        final TextCursor cursorB = new TextCursor(tableB.text());
        for (Object range : ranges) {
            final DiffChunk chunk = (DiffChunk) range;
            // getEndA() + 1 is passed as the end, so the chunk's own end index is included.
            final SegmentMarker markerA = collectChanges(bucketsA, chunk.getStartA(), chunk.getEndA() + 1, false, cursorA);
            final SegmentMarker markerB = collectChanges(bucketsB, chunk.getStartB(), chunk.getEndB() + 1, false, cursorB);
            // Linking ties the left and right segments of the same chunk to each other.
            markerA.link(markerB);
        }
        // Buckets are verified only after every chunk has been added to them.
        verifyBuckets(bucketsA);
        verifyBuckets(bucketsB);
        return new ComparisonResult(bucketsA, bucketsB);
    }
}
