/*
 * Maps between a side's text nodes, its lines and the offsets in its text. The constructor builds
 * a reverse table from each segment to its line, which startOf and endOf use to turn a segment's
 * columns into text offsets. childCount sums segments over a node's lines, and indexOf and nodeAt
 * search the node list in order. The given list and arrays are stored as they are, not copied.
 */
package nortania;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The nodes of one side with their start offsets, and the changed segments of each line with
 * their offsets in the text.
 */
public final class NodeIndex
{
	private final List<TextNode> nodes;
	/**
	 * Indexed by line. An entry is null for a line without changed segments.
	 */
	private final List[] segmentsByLine;
	private final int[] lineStarts;
	private final int[] lineEnds;
	/**
	 * Keyed by identity, so segments that look alike still map to their own line. A segment listed
	 * on several lines maps to the last of them.
	 */
	private final Map<Segment, Integer> lineOfSegment = new IdentityHashMap<>();

	/**
	 * lineStarts holds the offset of each line and, last, the text length; lineEnds the offset
	 * of each line's break; segmentsByLine the segments of each line, or null.
	 */
	NodeIndex(final @NotNull List<TextNode> nodes, final @NotNull List[] segmentsByLine, final int @NotNull [] lineStarts, final int @NotNull [] lineEnds)
	{
		this.nodes = nodes;
		this.segmentsByLine = segmentsByLine;
		this.lineStarts = lineStarts;
		this.lineEnds = lineEnds;
		for (int line = 0; line < segmentsByLine.length; line++)
		{
			if (segmentsByLine[line] == null) continue;
			for (Object segment : segmentsByLine[line])
				lineOfSegment.put((Segment)segment, line);
		}
	}

	/**
	 * The lookups here return -1 for "not found", so any negative value counts as invalid.
	 */
	public static boolean isValid(final int value)
	{
		return value >= 0;
	}

	/** The position of the node in this index, or -1. */
	public int indexOf(final Node node)
	{
		for (int i = 0; i < nodes.size(); i++)
		{
			// Compared by identity, not by equals.
			if (nodes.get(i) == node) return i;
		}
		return -1;
	}

	/** The number of segments in the node's lines. */
	public int childCount(final Node node)
	{
		// Only TextNode is handled; any other Node type throws ClassCastException.
		final TextNode textNode = (TextNode)node;
		int count = 0;
		for (int line = textNode.firstLine; line < textNode.firstLine + textNode.lineCount; line++)
		{
			final List segments = segmentsAt(line);
			if (segments != null) count += segments.size();
		}
		return count;
	}

	/** The segments of the line, or null when it has none. */
	public @Nullable List segmentsAt(final int line)
	{
		// A line outside the array gives null instead of throwing.
		return line >= 0 && line < segmentsByLine.length ? segmentsByLine[line] : null;
	}

	/** The offset of the segment's first column, or -1 when it is not in this index. */
	public int startOf(final @NotNull Segment segment)
	{
		final Integer line = lineOfSegment.get(segment);
		return line == null ? -1 : lineStarts[line] + segment.getLeadingCount();
	}

	/**
	 * The offset after the segment's last column, at most the line's end, or -1 when it is not in
	 * this index.
	 */
	public int endOf(final @NotNull Segment segment)
	{
		final Integer line = lineOfSegment.get(segment);
		// Clamped to the line's break. For example, lineStarts 40 plus trailingStart 12 gives 52,
		// which with lineEnds 50 becomes 50.
		return line == null ? -1 : Math.min(lineStarts[line] + segment.getTrailingStart(), lineEnds[line]);
	}

	@Nullable TextNode nodeAt(final int line)
	{
		for (TextNode node : nodes)
		{
			// The first node that contains the line wins.
			if (node.contains(line)) return node;
		}
		return null;
	}

	/** The offset of the node's first line; an empty node starts where its next line would. */
	int getNodeStart(final int nodeIndex)
	{
		final int line = nodes.get(nodeIndex).firstLine;
		// A firstLine past the last entry is clamped to it, and that entry holds the text length.
		// For example, with three lines lineStarts has four entries, and any firstLine of 3 or
		// more reads index 3.
		return lineStarts[Math.min(line, lineStarts.length - 1)];
	}

	int nodeCount()
	{
		return nodes.size();
	}
}
