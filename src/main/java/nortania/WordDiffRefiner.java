/*
 * Narrows the chunks of a token alignment by trimming edge tokens that the word comparator treats
 * as equal. refine marks the changed token indices of each side in a bitset. For each chunk it
 * then moves forward from the start and back from the end over changed token pairs that compare
 * equal. A chunk where only identical tokens were skipped is kept whole. Otherwise the chunk is
 * replaced by its narrowed span, or dropped when nothing remains.
 */
package nortania;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

final class WordDiffRefiner
{
	private final StringComparator comparator;
	private final boolean enabled;

	WordDiffRefiner(final ComparisonSettings settings)
	{
		this.comparator = settings.getWordComparator();
		this.enabled = settings.isWordRefinementEnabled();
	}

	AlignmentResult refine(AlignmentResult input, CancellationChecker checker) throws OperationCancelledException
	{
		if (!enabled || input.getChunks().isEmpty())
		{
			return input;
		}
		final TokenPair tokens = input.getTokenPair();
		// Changed token indices of each side.
		final BitSet changedLeft = WordDiffRefiner.toBitSet(tokens.getLeftTokens());
		final BitSet changedRight = WordDiffRefiner.toBitSet(tokens.getRightTokens());
		final List result = new ArrayList();
		for (Iterator it = input.getChunks().iterator(); it.hasNext(); )
		{
			checker.checkCancelled(0);
			final DiffChunk chunk = (DiffChunk)it.next();
			// truncA and truncB are the first changed token in the chunk, or end + 1 when there is
			// none. The end indexes never fall below start - 1, so an empty span shows up as start
			// > end.
			int truncA = WordDiffRefiner.nextSetIndex(changedLeft, chunk.getStartA(), chunk.getEndA());
			int truncB = WordDiffRefiner.nextSetIndex(changedRight, chunk.getStartB(), chunk.getEndB());
			int truncEndA = Math.max(truncA - 1, changedLeft.previousSetBit(chunk.getEndA()));
			int truncEndB = Math.max(truncB - 1, changedRight.previousSetBit(chunk.getEndB()));
			boolean onlyForms = false;

			// Phase 1: skip effectively equal tokens from the start.
			while (truncA <= truncEndA && truncB <= truncEndB && tokensEqual(tokens, truncA, truncB))
			{
				// onlyForms records that some skipped pair were different token objects that the
				// comparator merely treats as equal.
				onlyForms |= tokens.leftToken(truncA) != tokens.rightToken(truncB);
				truncA = WordDiffRefiner.nextSetIndex(changedLeft, truncA + 1, truncEndA);
				truncB = WordDiffRefiner.nextSetIndex(changedRight, truncB + 1, truncEndB);
			}
			// Phase 2: skip effectively equal tokens from the end.
			while (truncA <= truncEndA && truncB <= truncEndB && tokensEqual(tokens, truncEndA, truncEndB))
			{
				onlyForms |= tokens.leftToken(truncEndA) != tokens.rightToken(truncEndB);
				truncEndA = Math.max(truncA - 1, changedLeft.previousSetBit(truncEndA - 1));
				truncEndB = Math.max(truncB - 1, changedRight.previousSetBit(truncEndB - 1));
			}
			// If only identical tokens were skipped, the original chunk is kept even when its span
			// shrank.
			if (!onlyForms)
			{
				result.add(chunk);
			}
			else if (truncA <= truncEndA || truncB <= truncEndB)
			{
				// This line is reached only after a pair that differs in form was trimmed. If both
				// spans ended up empty, the chunk is left out.
				result.add(new DiffChunk(chunk.getText(), truncA, truncEndA, truncB, truncEndB));
			}
		}
		return new AlignmentResult(tokens, result, input.getLeftSource(), input.getRightSource());
	}

	private boolean tokensEqual(TokenPair tokens, int a, int b)
	{
		// The same token object on both sides counts as equal without asking the comparator.
		if (tokens.leftToken(a) == tokens.rightToken(b))
		{
			return true;
		}
		else
		{
			final TokenSequence left = tokens.getLeftTokens();
			final TokenSequence right = tokens.getRightTokens();
			return comparator.equalRange(
					left.getText(), left.getStart(a), left.getEnd(a),
					right.getText(), right.getStart(b), right.getEnd(b));
		}
	}

	private static BitSet toBitSet(TokenSequence sequence)
	{
		// Bit i is set when token i is listed as changed. The constructor size is only an initial
		// capacity.
		final BitSet result = new BitSet(sequence.getSource().size());
		for (int i = 0; i < sequence.getChangedCount(); i++)
		{
			result.set(sequence.getChangedIndex(i));
		}
		return result;
	}

	/** @return {@code limit + 1} if no set bit is found within [from, limit] */
	private static int nextSetIndex(BitSet set, int from, int limit)
	{
		// Example: bits {5, 9} with from 6 and limit 7 find 9, which is past the limit, so 8 is
		// returned.
		final int next = set.nextSetBit(from);
		return next >= 0 && next <= limit ? next : limit + 1;
	}
}
