/*
 * Refines the line ranges of a two-sided diff into finer comparison results. merge can first trim
 * equal lines with LineRangeFilter. It then compares the two sub-documents of each range that has
 * lines on both sides and is not excluded, and collects ranges and change markers into a
 * MergeResult. Block comparers get an alignment that WordDiffRefiner narrows first; other
 * comparers compare directly. With block refinement on, splitRange peels off leading and trailing
 * lines that differ only in whitespace around one linked segment. Those lines are reported as
 * unchanged ranges without a marker.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DiffMerger
{
	// Compares the line ranges and collects the resulting ranges and change markers.
	public static @NotNull MergeResult merge(final @NotNull Document left, final @NotNull Document right, final @NotNull List ranges, final @NotNull Set excluded, final @NotNull ComparisonSettings settings, final boolean coarseDiffs, final boolean filterRanges, final @NotNull CancellationChecker checker) throws OperationCancelledException
	{
		if (left == null) nullArgument(0);
		if (right == null) nullArgument(1);
		if (ranges == null) nullArgument(2);
		if (excluded == null) nullArgument(3);
		if (settings == null) nullArgument(4);
		if (checker == null) nullArgument(5);
		
		final ComparisonOptions options = settings.getOptions();
		// coarseDiffs selects the comparer, and the MergeResult carries that same comparer.
		final TextComparer textComparer = settings.getTextComparer(coarseDiffs);
		final WordDiffRefiner refiner = new WordDiffRefiner(settings);
	
		final List changeMarkers = new ArrayList();
		final List newRanges = new ArrayList();
	
		// Filtering runs once before the loop, so the checks below see the trimmed list. With
		// filterRanges off, the caller's list is used as it is.
		final List filteredRanges = (!filterRanges) ? ranges : new LineRangeFilter(left, right, settings).filter(ranges, excluded, checker);
	
		for (Iterator it = filteredRanges.iterator(); it.hasNext();)
		{
			final DiffRange range = (DiffRange)it.next();
			if (!hasLinesOnBothSides(range) || excluded.contains(range))
			{
				// Empty or excluded ranges are kept unchanged.
				newRanges.add(range);
				continue;
			}

			final Document leftSub = left.subRange(range.getStartA(), range.getEndA() + 1);
			final Document rightSub = right.subRange(range.getStartB(), range.getEndB() + 1);

			ComparisonResult result = resolveRange(leftSub, rightSub, textComparer, refiner, checker);
			addResult(range, result, filterRanges, textComparer, options, leftSub, rightSub, newRanges, changeMarkers);
			checker.checkCancelled(0);
		}

		return new MergeResult(left, right, newRanges, new ChangeList(changeMarkers), textComparer);
	}

	// Compares both sub-documents; block comparers get their alignment refined first.
	private static @Nullable ComparisonResult resolveRange(Document left, Document right, TextComparer textComparer, WordDiffRefiner refiner, CancellationChecker checker) throws OperationCancelledException
	{
		if (textComparer instanceof AbstractBlockComparer)
		{
			final AlignmentResult alignmentResult = ((AbstractBlockComparer)textComparer).computeChanges(left, right, checker);
			// A null alignment gives a null result, and addResult then keeps the range unchanged.
			if (alignmentResult == null)
				return null;
			final AlignmentResult adjusted = refiner.refine(alignmentResult, checker);
			return ((AbstractBlockComparer)textComparer).toResult(adjusted);
		}
		else
		{
			return textComparer.compare(left, right, checker);
		}
	}

	/**
	 * Decides what one compared range contributes. A null result keeps the range. A line-wise
	 * comparer on filtered ranges hands the work to RangeAppender. A result without changes drops
	 * the range entirely. Otherwise the range, whole or split, is added, plus a change marker at
	 * its start lines for each part that carries a result.
	 */
	private static void addResult(final DiffRange range, final @Nullable ComparisonResult result, boolean filterRanges, TextComparer textComparer, final ComparisonOptions options, Document doc1, Document doc, List newRanges, List changeMarkers)
	{
		if (result == null)
		{
			newRanges.add(range);
			return;
		}

		// Filtered ranges compared line-wise are appended directly
		if (filterRanges && textComparer instanceof LineTextComparer)
		{
			RangeAppender.append(range, result, doc1, doc, newRanges, changeMarkers);
			return;
		}

		if (ComparisonResult.hasNoChanges(result))
			return;

		// Without block refinement, the whole range becomes one part that holds the full result.
		final List parts = options.getRefineBlocks() ? splitRange(range, result, doc1.lines, doc.lines) : List.of(new RangeResult(range, result));
	
		for (Iterator it = parts.iterator(); it.hasNext();)
		{
			final RangeResult refined = (RangeResult)it.next();
			newRanges.add(refined.getRange());
			if (refined.getResult() != null)
				changeMarkers.add(new ChangeMarker(refined.getRange().getStartA(), refined.getRange().getStartB(), refined.getResult()));
		}
	}

	/**
	 * Splits off leading and trailing lines whose only difference is whitespace linked between both
	 * sides. Returns the split-off unchanged parts (without result) and the remaining changed range.
	 */
	private static List splitRange(DiffRange range, ComparisonResult result, LineSource left, LineSource right)
	{
		final List ranges = new ArrayList(3);
		List[] leftBlocks = result.getLeftBlocks();
		Preconditions.checkArgument(leftBlocks.length == range.getEndA() - range.getStartA() + 1);
		List[] rightBlocks = result.getRightBlocks();
		Preconditions.checkArgument(rightBlocks.length == range.getEndB() - range.getStartB() + 1);

		// Capture leading anchors before any shifting (both computed from original arrays)
		final Segment leftLeading = findLeadingAnchor(leftBlocks, left);
		final Segment rightLeading = findLeadingAnchor(rightBlocks, right);
		// Cross-reference: does each side's leading anchor appear in the other?
		int equalCutLeft = countLeadingMatches(leftBlocks, left, rightLeading);
		int equalCutRight = countLeadingMatches(rightBlocks, right, leftLeading);
		Preconditions.checkArgument(equalCutLeft == 0 || equalCutRight == 0);
		// Leading part split off as unchanged, if any
		MutableDiffRange leadingEqual = null;
	
		if (equalCutLeft > 0)
		{
			// The cut left lines are paired with an empty right range whose end is start - 1.
			// Example: startA 10 with two matching lines gives a leading range 10..11, and the
			// changed range then starts at 12 while the right start stays put.
			leadingEqual = new MutableDiffRange(range.getStartA(), range.getStartA() + equalCutLeft - 1, range.getStartB(), range.getStartB() - 1);
			range = new MutableDiffRange(range.getStartA() + equalCutLeft, range.getEndA(), range.getStartB(), range.getEndB());
			// The anchor is removed from the right first line, and the left arrays and lines are
			// re-based. This keeps indices aligned with the shortened range before the trailing
			// pass runs.
			Preconditions.checkArgument(rightBlocks[0].remove(Preconditions.checkNotNull(rightLeading)));
			leftBlocks = SegmentMarker.slice(leftBlocks, equalCutLeft, leftBlocks.length);
			left = left.subLines(equalCutLeft, left.getLineCount());
			// Whitespace in front of the right anchor becomes a new linked segment, so that
			// difference is still shown.
			extendLeading(rightLeading, rightBlocks, leftBlocks);
		}
		else if (equalCutRight > 0)
		{
			leadingEqual = new MutableDiffRange(range.getStartA(), range.getStartA() - 1, range.getStartB(), range.getStartB() + equalCutRight - 1);
			range = new MutableDiffRange(range.getStartA(), range.getEndA(), range.getStartB() + equalCutRight, range.getEndB());
			Preconditions.checkArgument(leftBlocks[0].remove(Preconditions.checkNotNull(leftLeading)));
			rightBlocks = SegmentMarker.slice(rightBlocks, equalCutRight, rightBlocks.length);
			right = right.subLines(equalCutRight, right.getLineCount());
			extendLeading(leftLeading, leftBlocks, rightBlocks);
		}

		// Same checks for trailing equality
		final Segment leftTrailing = findTrailingAnchor(leftBlocks, left);
		final Segment rightTrailing = findTrailingAnchor(rightBlocks, right);
		equalCutLeft = countTrailingMatches(leftBlocks, left, rightTrailing);
		equalCutRight = countTrailingMatches(rightBlocks, right, leftTrailing);
		// A count of blocks.length - 1 means nothing is cut on that side, and at least one side
		// must stay uncut.
		Preconditions.checkArgument(equalCutLeft == leftBlocks.length - 1 || equalCutRight == rightBlocks.length - 1);
		// Trailing part split off as unchanged, if any
		MutableDiffRange trailingEqual = null;
	
		if (equalCutLeft < leftBlocks.length - 1)
		{
			trailingEqual = new MutableDiffRange(range.getStartA() + equalCutLeft + 1, range.getEndA(), range.getEndB() + 1, range.getEndB());
			range = new MutableDiffRange(range.getStartA(), range.getStartA() + equalCutLeft, range.getStartB(), range.getEndB());
			Preconditions.checkArgument(rightBlocks[rightBlocks.length - 1].remove(Preconditions.checkNotNull(rightTrailing)));
			leftBlocks = SegmentMarker.slice(leftBlocks, 0, equalCutLeft + 1);
			// The right last line's length bounds the new whitespace segment. The kept left line's
			// length places its empty partner at that line's end.
			extendTrailing(rightTrailing, rightBlocks, leftBlocks, right.getLine(right.getLineCount() - 1).length(), left.getLine(equalCutLeft).length());
		}
		else if (equalCutRight < rightBlocks.length - 1)
		{
			trailingEqual = new MutableDiffRange(range.getEndA() + 1, range.getEndA(), range.getStartB() + equalCutRight + 1, range.getEndB());
			range = new MutableDiffRange(range.getStartA(), range.getEndA(), range.getStartB(), range.getStartB() + equalCutRight);
			Preconditions.checkArgument(leftBlocks[leftBlocks.length - 1].remove(Preconditions.checkNotNull(leftTrailing)));
			rightBlocks = SegmentMarker.slice(rightBlocks, 0, equalCutRight + 1);
			extendTrailing(leftTrailing, leftBlocks, rightBlocks, left.getLine(left.getLineCount() - 1).length(), right.getLine(equalCutRight).length());
		}
	
		// Parts are returned in document order: leading, then changed, then trailing.
		if (leadingEqual != null)
		{
			ranges.add(new RangeResult(leadingEqual, null));
		}
		ranges.add(new RangeResult(range, new ComparisonResult(leftBlocks, rightBlocks)));
		if (trailingEqual != null)
		{
			ranges.add(new RangeResult(trailingEqual, null));
		}
		return ranges;
	}
	
	/**
	 * Because ends are inclusive, a side whose end is below its start has no lines.
	 */
	private static boolean hasLinesOnBothSides(final DiffRange range)
	{
		return range.getEndA() - range.getStartA() >= 0 && range.getEndB() - range.getStartB() >= 0;
	}

	/**
	 * Does nothing when the anchor has no leading characters. Otherwise it puts two linked
	 * segments at the front of the first lines: the changed side's segment is built from the
	 * anchor's leading count, and the matching side's segment is empty.
	 */
	private static void extendLeading(Segment leading, List[] changed, List[] matching)
	{
		if (leading.getLeadingCount() <= 0)
		{
			return;
		}
		SegmentMarker leadingMarker = new SegmentMarker();
		SegmentMarker leadingMarker2 = new SegmentMarker();
		changed[0].addFirst(leadingMarker.create(0, leading.getLeadingCount(), 0, false));
		matching[0].addFirst(leadingMarker2.create(0,0,0, false));
		leadingMarker.link(leadingMarker2);
	}

	/**
	 * Does nothing when the anchor's trailing start reaches lengthA. Otherwise it appends linked
	 * segments to the last lines: one from the trailing start to lengthA on the differing side,
	 * and an empty one at lengthB on the matching side.
	 */
	private static void extendTrailing(Segment trailing, List[] differing, List[] matching, int lengthA, int lengthB)
	{
		if (trailing.getTrailingStart() >= lengthA)
		{
			return;
		}
		SegmentMarker trailingMarker = new SegmentMarker();
		SegmentMarker trailingMarker2 = new SegmentMarker();
		trailingMarker.link(trailingMarker2);
		differing[differing.length - 1].add(new Segment(trailingMarker, trailing.getTrailingStart(), lengthA, differing.length - 1, false));
		matching[matching.length - 1].add(new Segment(trailingMarker2, lengthB, lengthB, matching.length - 1, false));
	}

	// Returns the empty first segment of the first line if only whitespace precedes it, or null.
	private static @Nullable Segment findLeadingAnchor(List[] blocks, LineSource doc)
	{
		Preconditions.checkArgument(blocks.length == doc.getLineCount());
		final List blockList = blocks[0];
		if (blockList.isEmpty())
			return null;
		final Segment front = (Segment)blockList.getFirst();
		if (front.getLeadingCount() != front.getTrailingStart())
			return null;
		for (int i = 0; i < front.getLeadingCount(); i++)
		{
			if (!CharClasses.isWhitespace(doc.getLine(0).charAt(i)))
				return null;
		}
		return front;
	}

	// Count consecutive leading lines whose block is a single segment linked to the
	// given anchor with only whitespace outside of it.
	private static int countLeadingMatches(List[] blocks, LineSource doc, final @Nullable Segment anchor)
	{
		if (anchor == null)
			return 0;
		int count = 0;
		while (count < blocks.length)
		{
			final List blockList = blocks[count];
			if (blockList.size() != 1)
				return count;
			final Segment front = (Segment)blockList.getFirst();
			if (front.getMarker().getPeer().getOwner() != anchor)
				return count;
			if (!isWhitespaceOutside(front, doc.getLine(count)))
				return count;
			count++;
		}
		// This line is reached only when every line matches. One line is held back so the changed
		// range keeps at least one line.
		return count - 1;
	}

	// These two methods duplicate the leading-line logic in reverse order
	// (anchor = last segment, direction = backwards from last line).

	private static @Nullable Segment findTrailingAnchor(List[] blocks, LineSource doc)
	{
		Preconditions.checkArgument(blocks.length == doc.getLineCount());
		final List blockList = blocks[blocks.length - 1];
		if (blockList.isEmpty())
			return null;
		final Segment last = (Segment)blockList.getLast();
		if (last.getLeadingCount() != last.getTrailingStart())
			return null;
		final String textLine = doc.getLine(doc.getLineCount() - 1);
		// Only the characters after the segment are checked here; the text before it is not.
		for (int i = last.getLeadingCount(); i < textLine.length(); i++)
		{
			if (!CharClasses.isWhitespace(textLine.charAt(i)))
				return null;
		}
		return last;
	}

	/**
	 * Counts back from the last line and returns the index of the last line that does not match.
	 * blocks.length - 1 means nothing to cut, which is also the result for a null anchor. If all
	 * lines match, 0 is returned so the first line stays changed.
	 */
	private static int countTrailingMatches(List[] blocks, LineSource doc, final @Nullable Segment anchor)
	{
		if (anchor == null)
			return blocks.length - 1;
		int count = blocks.length - 1;
		while (count >= 0)
		{
			final List blockList = blocks[count];
			if (blockList.size() != 1)
				return count;
			final Segment front = (Segment)blockList.getFirst();
			if (front.getMarker().getPeer().getOwner() != anchor)
				return count;
			if (!isWhitespaceOutside(front, doc.getLine(count)))
				return count;
			count--;
		}
		return count + 1;
	}

	/**
	 * The text before the segment's leading count and the text from its trailing start to the line
	 * end must both be whitespace.
	 */
	private static boolean isWhitespaceOutside(Segment seg, String text)
	{
		for (int i = 0; i < seg.getLeadingCount(); i++)
		{
			if (!CharClasses.isWhitespace(text.charAt(i)))
				return false;
		}
		for (int i = seg.getTrailingStart(); i < text.length(); i++)
		{
			if (!CharClasses.isWhitespace(text.charAt(i)))
				return false;
		}
		return true;
	}

	private static void nullArgument(final int argumentIndex)
	{
		// Check 5 is for the checker, the eighth parameter
		final int position = argumentIndex == 5 ? 7 : argumentIndex;
		throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", position));
	}
}
