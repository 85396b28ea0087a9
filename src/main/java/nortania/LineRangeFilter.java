package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Trims lines from both ends of each diff range that compare equal under the settings. Ranges are
 * inclusive on both sides.
 */
final class LineRangeFilter
{
	private final Document left;
	private final Document right;
	private final boolean ignoresLeadingTrailing;
	private final boolean ignoresWhitespace;
	private final boolean filterEnabled;
	private final StringComparator lineComparator;
	private final StringComparator wordComparator;

	LineRangeFilter(final Document left, final Document right, final ComparisonSettings settings)
	{
		this.left = left;
		this.right = right;
		this.ignoresLeadingTrailing = settings.isIgnoringLeadingTrailing();
		this.ignoresWhitespace = settings.isIgnoringWhitespace();
		this.filterEnabled = settings.isFilterEnabled();
		this.lineComparator = settings.getLineComparator();
		this.wordComparator = settings.getWordComparator();
	}

	// helper function to drop equal lines around >>> range <<<
	List filter(List ranges, Set excluded, CancellationChecker checker) throws OperationCancelledException
	{
		// With filtering disabled the input list itself is returned, not a copy.
		if (!filterEnabled) return ranges;
		final List result = new ArrayList();
		for (Iterator it = ranges.iterator(); it.hasNext();)
		{
			final DiffRange range = (DiffRange)it.next();
			// Excluded ranges are kept as they are
			if (excluded.contains(range))
			{
				result.add(range);
				continue;
			}
			int startA, endA, startB, endB;
			startA = range.getStartA();
			endA = range.getEndA();
			startB = range.getStartB();
			endB = range.getEndB();
		
			// Stops as soon as either side runs out, so one side can end up empty while the other
			// still has lines.
			while (startA <= endA && startB <= endB)
			{
				checker.checkCancelled(0);
				if (!linesEqual(startA, startB)) break;
				startA++;
				startB++;
			}
		
			// Runs after the leading trim, so a line already consumed from the start is never
			// compared again from the end.
			while (startA <= endA && startB <= endB)
			{
				checker.checkCancelled(0);
				if (!linesEqual(endA, endB)) break;
				endA--;
				endB--;
			}
		
			// A range is dropped only when both sides become empty. If just one side is empty, a
			// one-sided range remains; for example, A 3..5 and B 3..4 with two equal leading lines
			// leave A 5..5 and B 5..4.
			if (startA > endA && startB > endB)
			{
				// Diff range was completely filtered. Nothing to report.
			}
			else if (startA != range.getStartA() || endA != range.getEndA() || startB != range.getStartB() || endB != range.getEndB())
			{
				// Range trimmed: create trimmed copy
				result.add(new MutableDiffRange(startA, endA, startB, endB));
			}
			else
			{
				// Nothing trimmed: keep original
				result.add(range);
			}
		}
		return result;
	}

	/**
	 * Determines if two lines are essentially equal despite configuration settings
	 * (e.g. WHITESPACES can differ)
	 *
	 * @param lineA the index of the left line
	 * @param lineB the index of the right line
	 * @return true if the two lines are the same
	 */
	private boolean linesEqual(int lineA, int lineB)
	{
		String leftLine = left.lines.getLine(lineA);
		String rightLine = right.lines.getLine(lineB);

		// A match under the word comparator settles equality before any mode-specific check.
		if (wordComparator.equal(leftLine, rightLine)) return true;

		if (ignoresLeadingTrailing)
		{
			final List rangesA = left.getWordRanges(lineA);
			final List rangesB = right.getWordRanges(lineB);
			// Word-wise comparison needs the same number of words on both sides.
			if (rangesA.size() != rangesB.size()) return false;
			for (int i = 0; i < rangesA.size(); i++)
			{
				WordRange word1 = (WordRange)rangesA.get(i); 
				WordRange word2 = (WordRange)rangesB.get(i);
				if (!wordComparator.equalRange(leftLine, word1.getStart(), word1.getEnd(), rightLine, word2.getStart(), word2.getEnd())) return false;
			}
			return true;
		}
		else if (ignoresWhitespace)
		{
			// Only the prefix up to the leading whitespace end is stripped. The rest of the line
			// is compared unchanged.
			int leftLength = Strings.leadingWhitespaceEnd(leftLine);
			int rightLength = Strings.leadingWhitespaceEnd(rightLine);
			leftLine = leftLine.substring(0, leftLength).strip() + leftLine.substring(leftLength);
			rightLine = rightLine.substring(0, rightLength).strip() + rightLine.substring(rightLength);
		}
		return lineComparator.equal(leftLine, rightLine);
	}
}
