/*
 * Checks the rules the comparison is built on, each against a small known case. RecursiveDiff is
 * measured against a brute-force LCS over fixed and seeded random inputs, and MiddleSnakeFinder is
 * checked to stop early at a low threshold. The same pattern covers ChunkAligner sliding and
 * merging, LineBoundaryPreference, SequenceDiff run grouping and LineRangeFilter trimming. Full
 * DiffMerger runs cover edge-line splitting and segment line indices, and a throwing
 * CancellationChecker is used to check cancellation.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The rules the comparison job rests on. */
class ComparisonRulesTest {
    /**
     * Textbook dynamic programming: table[i][j] is the LCS length of the first i elements of a and
     * the first j of b. Row 0 and column 0 stay zero, so an empty input yields 0.
     */
    private static int lcsLength(int[] a, int[] b) {
        final int[][] table = new int[a.length + 1][b.length + 1];
        for (int i = 1; i <= a.length; i++) {
            for (int j = 1; j <= b.length; j++) {
                table[i][j] = a[i - 1] == b[j - 1] ? table[i - 1][j - 1] + 1 : Math.max(table[i - 1][j], table[i][j - 1]);
            }
        }
        return table[a.length][b.length];
    }

    /** Sums the equal runs RecursiveDiff reports, checking each pairs equal elements in order. */
    private static int diffLength(int[] a, int[] b, int snakeThreshold) throws OperationCancelledException {
        // Slot 0 is the running sum, and slots 1 and 2 hold the last reported endA and endB. These
        // start at -1 so that a first run may begin at index 0. An array is used because the
        // lambda can only capture effectively final variables.
        final int[] total = {0, -1, -1};
        new RecursiveDiff(SequencePair.of(a, b), (startA, endA, startB, endB) -> {
            // Runs must come strictly in order and not overlap on either side, so their total is
            // the length of a real common subsequence.
            assertTrue(startA > total[1] && startB > total[2]);
            // Only the A-side length is used, and the matching B elements are checked over the
            // same span.
            for (int i = 0; i <= endA - startA; i++) {
                assertEquals(a[startA + i], b[startB + i]);
            }
            total[0] += endA - startA + 1;
            total[1] = endA;
            total[2] = endB;
        }, snakeThreshold, CancellationChecker.NO_OP).compare();
        return total[0];
    }

    @Test
    void middleSnakeDiffFindsLongestCommonSubsequence() throws Exception {
        final List<int[][]> cases = new ArrayList<>(List.of(
                new int[][] {{1, 2, 3, 4}, {1, 2, 3, 4}},
                new int[][] {{1, 2, 3}, {1, 2, 9, 3}},
                new int[][] {{1, 2, 3, 4, 5}, {1, 3, 5}},
                new int[][] {{1, 2, 1, 2, 1}, {2, 1, 2, 1, 2}},
                new int[][] {{1, 1, 1}, {2, 2}},
                new int[][] {{5}, {1, 2, 3, 4, 5, 6, 7}}));
        // A fixed seed makes the 200 random pairs repeat on every run. Lengths from 0 to 29, with
        // values from 0 to 3, give many repeated elements and some empty arrays.
        final Random random = new Random(7);
        for (int n = 0; n < 200; n++) {
            final int[] a = random.ints(random.nextInt(30), 0, 4).toArray();
            final int[] b = random.ints(random.nextInt(30), 0, 4).toArray();
            cases.add(new int[][] {a, b});
        }
        for (int[][] pair : cases) {
            // With a threshold of 1000 the diff must be optimal, so its total must equal the exact
            // LCS length.
            assertEquals(lcsLength(pair[0], pair[1]), diffLength(pair[0], pair[1], 1000));
            // A low threshold gives up optimality, never correctness.
            assertTrue(diffLength(pair[0], pair[1], 2) <= lcsLength(pair[0], pair[1]));
        }
    }

    @Test
    void middleSnakeStopsAtThreshold() throws Exception {
        // The two sequences share no element, so a full search must delete all 10 and insert all
        // 10, which is the 20 expected below.
        final int[] a = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        final int[] b = {11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
        final DiffSubrange range = new DiffSubrange(SequencePair.of(a, b));
        assertEquals(20, new MiddleSnakeFinder(10, 10, 1000, CancellationChecker.NO_OP).findSnake(range));
        final MiddleSnakeFinder limited = new MiddleSnakeFinder(10, 10, 2, CancellationChecker.NO_OP);
        // With threshold 2 the finder stops early and returns 5 instead of 20.
        assertEquals(5, limited.findSnake(range));
        final DiffRange split = limited.getSnake();
        final int reached = split.getStartA() + split.getStartB();
        // The split it leaves is an empty snake, with endA equal to startA, lying strictly between
        // the two corners.
        assertTrue(reached > 0 && reached < 20 && split.getEndA() == split.getStartA());
    }

    private static SequenceEquality equality(int[] a, int[] b) {
        // equalA and equalB compare elements within one side, while matches compares an element of
        // a with one of b.
        return new SequenceEquality() {
            public int lengthA() { return a.length; }
            public int lengthB() { return b.length; }
            public boolean equalA(int i, int j) { return a[i] == a[j]; }
            public boolean equalB(int i, int j) { return b[i] == b[j]; }
            public boolean matches(int i, int j) { return a[i] == b[j]; }
        };
    }

    @Test
    void chunkAlignerSlidesAndMerges() throws Exception {
        // Chunk x ends at 4:3 and chunk y starts at 5:4, so they touch on both sides and become
        // one chunk 2-6:2-4 that keeps the first tag.
        assertEquals(List.of("[2-6 : 2-4 - x]"), ChunkAligner.mergeAdjacent(List.of(
                new DiffChunk("x", 2, 4, 2, 3), new DiffChunk("y", 5, 6, 4, 4))).stream().map(Object::toString).toList());
        // Deleting "5 7" from 5 7 5 7 slides to the latest place.
        final ChunkAligner aligner = new ChunkAligner(equality(new int[] {5, 7, 5, 7}, new int[] {5, 7}), ChunkComparator.DEFAULT_PREFERENCE, CancellationChecker.NO_OP);
        // In the printed form, an empty right side appears as its start followed by start minus
        // one.
        assertEquals("[[2-3 : 2-1 - d]]", aligner.align(List.of(new DiffChunk("d", 0, 1, 0, -1))).toString());
        // Deleting 1 and the second 2 of 1 2 2 3: the second deletion slides onto the first and they merge.
        final ChunkAligner merging = new ChunkAligner(equality(new int[] {1, 2, 2, 3}, new int[] {2, 3}), ChunkComparator.DEFAULT_PREFERENCE, CancellationChecker.NO_OP);
        // Chunk d removes left 0, and chunk e removes left 2 before right 1. e slides back to left
        // 1, where it touches d, and the merged chunk keeps d's tag.
        assertEquals("[[0-1 : 0--1 - d]]", merging.align(List.of(new DiffChunk("d", 0, 0, 0, -1), new DiffChunk("e", 2, 2, 1, 0))).toString());
        // A break before the first unit does not make "cd", mid-line, start a line; "ef" after a break does.
        final LineTable table = LineTable.of("\nab cd\nef", WhitespaceMode.all);
        // One table serves both sides, so the two chunks differ only by being one unit apart.
        final ChunkComparator boundary = new LineBoundaryPreference(new ComparisonContext(table, table, new int[3], new int[3]));
        assertTrue(boundary.isBetter(new DiffChunk("x", 1, 1, 1, 1), new DiffChunk("x", 2, 2, 2, 2), null, null));
    }

    @Test
    void sequenceDiffGroupsRunsOfOneStatus() {
        // isEqual compares by reference, which works because every array element is one of these
        // three references.
        final String e = "equal";
        final String x = "x";
        final String y = "y";
        final List changes = SequenceDiff.computeDiff(new String[] {e, x, x, y, e}, new String[] {e, x, y, y, e}, new DiffCallback() {
            public boolean isEqual(String status) {
                return status == e;
            }

            public Object createChange(int startA, int endA, int startB, int endB, String status) {
                return startA + "-" + endA + ":" + startB + "-" + endB + " " + status;
            }
        });
        // Each run of one status is matched with the run of that status on the other side, even if
        // the lengths differ. For example, x covers left 1-2 but only right 1, and y covers left 3
        // but right 2-3.
        assertEquals(List.of("0-0:0-0 equal", "1-2:1-1 x", "3-3:2-3 y", "4-4:4-4 equal"), changes);
    }

    @Test
    void lineRangeFilterTrimsLinesEqualUnderTheMode() throws Exception {
        final Document left = new Document("a\nb\nc\nd\n");
        final Document right = new Document("a\nx\n c \n");
        final DiffChunk all = new DiffChunk("different", 0, 2, 0, 2);
        final DiffChunk tail = new DiffChunk("different", 3, 3, 3, 2);
        final LineRangeFilter filter = new LineRangeFilter(left, right, new ComparisonSettings(WhitespaceMode.leading_and_trailing));
        assertEquals(List.of("1-1:1-1", "3-3:3-2"), filter.filter(List.of(all, tail), Set.of(), CancellationChecker.NO_OP).stream().map(ComparisonJobTest::bounds).toList());
        // Under none " c " differs from "c"; an excluded range is kept as it is.
        final LineRangeFilter exact = new LineRangeFilter(left, right, new ComparisonSettings(WhitespaceMode.none));
        assertEquals(List.of("1-2:1-2"), exact.filter(List.of(all), Set.of(), CancellationChecker.NO_OP).stream().map(ComparisonJobTest::bounds).toList());
        // The same object comes back when the range is in the excluded set.
        assertSame(all, exact.filter(List.of(all), Set.of(all), CancellationChecker.NO_OP).getFirst());
        // Ranges equal on every line vanish.
        assertTrue(filter.filter(List.of(new DiffChunk("different", 0, 0, 0, 0)), Set.of(), CancellationChecker.NO_OP).isEmpty());
    }

    @Test
    void mergerSplitsOffInsertedAndDeletedEdgeLines() throws Exception {
        // A line inserted before a changed line is split off the front, without a marker.
        final MergeResult front = ComparisonJobTest.compare("inserted\nx y\n", "x z\n", WhitespaceMode.none);
        assertEquals(List.of("0-0:0--1", "1-1:0-0"), front.getRanges().stream().map(ComparisonJobTest::bounds).toList());
        final ChangeMarker frontMarker = (ChangeMarker) front.getChanges().getMarkers().getFirst();
        assertEquals(List.of(1, 0), List.of(frontMarker.getStartA(), frontMarker.getStartB()));
        final List[] leftBlocks = frontMarker.getResult().getLeftBlocks();
        assertEquals(1, leftBlocks.length);
        final Segment y = (Segment) leftBlocks[0].getFirst();
        // Index 0 is the line within the marker, and 2 up to 3 is the position of "y" in "x y".
        assertEquals(List.of(0, 2, 3), List.of(y.getIndex(), y.getLeadingCount(), y.getTrailingStart()));
        assertEquals(List.of(1, 1), List.of(leftBlocks[0].size(), frontMarker.getResult().getRightBlocks()[0].size()));

        // A line deleted after a changed line is split off the back.
        final MergeResult back = ComparisonJobTest.compare("p b q\nold\n", "p c q\n", WhitespaceMode.none);
        assertEquals(List.of("0-0:0-0", "1-1:1-0"), back.getRanges().stream().map(ComparisonJobTest::bounds).toList());
        final ChangeMarker backMarker = (ChangeMarker) back.getChanges().getMarkers().getFirst();
        assertEquals(1, backMarker.getResult().getLeftBlocks().length);
        assertEquals(1, backMarker.getResult().getRightBlocks()[0].size());

        // Whitespace re-linked at the end of a range lands on the range's last line, and says so.
        final MergeResult tail = ComparisonJobTest.compare("  \t", "  \t\n\r.\n", WhitespaceMode.none);
        // Across all three results, every segment's index must equal the position of the line
        // block that holds it.
        for (MergeResult result : List.of(front, back, tail)) {
            for (Object marker : result.getChanges().getMarkers()) {
                for (List[] blocks : List.of(((ChangeMarker) marker).getResult().getLeftBlocks(), ((ChangeMarker) marker).getResult().getRightBlocks())) {
                    for (int line = 0; line < blocks.length; line++) {
                        for (Object segment : blocks[line]) {
                            assertEquals(line, ((Segment) segment).getIndex());
                        }
                    }
                }
            }
        }
    }

    @Test
    void cancellationStopsDiffAndMerge() throws Exception {
        final Document left = new Document("a\nb c\nd\n");
        final Document right = new Document("a\nb x\ne\nd\n");
        final ComparisonSettings settings = new ComparisonSettings(WhitespaceMode.none);
        // This checker throws on its first call, so any operation that checks cancellation at all
        // is aborted.
        final CancellationChecker cancelled = progress -> {
            throw new OperationCancelledException();
        };
        final ComparisonSession session = new DocumentPair(left.lines, right.lines).createSession(settings.getLineComparator());
        assertThrows(OperationCancelledException.class, () -> session.diff(cancelled));
        // The aborted diff leaves the session usable: diffing again without cancellation gives the
        // single changed range.
        final List ranges = session.diff(CancellationChecker.NO_OP);
        assertEquals(1, ranges.size());
        assertThrows(OperationCancelledException.class, () -> DiffMerger.merge(left, right, ranges, Set.of(), settings, false, true, cancelled));
        // The merge checks for cancellation whichever value its last flag has.
        assertThrows(OperationCancelledException.class, () -> DiffMerger.merge(left, right, ranges, Set.of(), settings, false, false, cancelled));
    }
}
