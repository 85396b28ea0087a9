/*
 * Runs a whole comparison of two texts and checks the line ranges and word markers it produces.
 * compare builds both documents, diffs their lines through a DocumentPair session using the
 * settings' line comparator, then passes the raw ranges to DiffMerger.merge with no excluded
 * ranges and a checker that never cancels. bounds renders a range as startA-endA:startB-endB so
 * that whole results can be compared as lists of strings. ComparisonRulesTest reuses both helpers.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Two texts give the changed line ranges and a marker per changed range with its changed words. */
class ComparisonJobTest {
    static MergeResult compare(String leftText, String rightText, WhitespaceMode mode) throws OperationCancelledException {
        final Document left = new Document(leftText);
        final Document right = new Document(rightText);
        final ComparisonSettings settings = new ComparisonSettings(mode);
        // The diff must run before the merge, because merge takes its ranges as input.
        final List ranges = new DocumentPair(left.lines, right.lines).createSession(settings.getLineComparator()).diff(CancellationChecker.NO_OP);
        return DiffMerger.merge(left, right, ranges, Set.of(), settings, false, true, CancellationChecker.NO_OP);
    }

    static String bounds(Object range) {
        final DiffRange r = (DiffRange) range;
        return r.getStartA() + "-" + r.getEndA() + ":" + r.getStartB() + "-" + r.getEndB();
    }

    @Test
    void insertedLineAndChangedWord() throws Exception {
        final MergeResult result = compare("alpha\nthe quick fox\ngamma\n", "alpha\nnew line\nthe slow fox\ngamma\n", WhitespaceMode.none);
        // The inserted line is split off as a range without a marker; the changed line keeps one.
        assertEquals(List.of("1-0:1-1", "1-1:2-2"), result.getRanges().stream().map(ComparisonJobTest::bounds).toList());
        assertEquals(1, result.getChanges().getMarkers().size());
        final ChangeMarker marker = (ChangeMarker) result.getChanges().getMarkers().getFirst();
        assertEquals(1, marker.getStartA());
        assertEquals(2, marker.getStartB());
        final Segment quick = (Segment) marker.getResult().getLeftBlocks()[0].getFirst();
        final Segment slow = (Segment) marker.getResult().getRightBlocks()[0].getFirst();
        // Offsets are character positions within the line: in "the quick fox" the changed word
        // runs from 4 up to 9, and in "the slow fox" from 4 up to 8.
        assertEquals(List.of(4, 9, 4, 8), List.of(quick.getLeadingCount(), quick.getTrailingStart(), slow.getLeadingCount(), slow.getTrailingStart()));
        // The two segments are linked through their markers, so each one can reach its counterpart
        // on the other side.
        assertSame(slow, quick.getMarker().getPeer().getOwner());
        assertSame(quick, slow.getMarker().getPeer().getOwner());
    }

    @Test
    void whitespaceOnlyChangesUnderEachMode() throws Exception {
        final String text = "one\n  a b\nthree\n";
        final String edges = "one\na b  \nthree\n";
        final String inner = "one\n  a   b\nthree\n";
        assertTrue(compare(text, text, WhitespaceMode.none).getRanges().isEmpty());

        assertEquals(1, compare(text, edges, WhitespaceMode.none).getChanges().getMarkers().size());
        // Under leading_and_trailing the removed indent and the added trailing spaces are both
        // ignored, so no range remains.
        assertTrue(compare(text, edges, WhitespaceMode.leading_and_trailing).getRanges().isEmpty());
        assertTrue(compare(text, edges, WhitespaceMode.all).getRanges().isEmpty());

        final MergeResult innerNone = compare(text, inner, WhitespaceMode.none);
        final ChangeMarker marker = (ChangeMarker) innerNone.getChanges().getMarkers().getFirst();
        // Block 0 holds the first line of the marker, which is the single changed line here.
        final Segment gap = (Segment) marker.getResult().getRightBlocks()[0].getFirst();
        // The two added spaces; the space both sides share is trimmed off.
        assertEquals(List.of(3, 5), List.of(gap.getLeadingCount(), gap.getTrailingStart()));
        // leading_and_trailing still sees the inner spaces that were added, so the line keeps its
        // marker.
        assertEquals(1, compare(text, inner, WhitespaceMode.leading_and_trailing).getChanges().getMarkers().size());
        assertTrue(compare(text, inner, WhitespaceMode.all).getRanges().isEmpty());
    }
}
