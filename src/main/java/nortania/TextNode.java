/*
 * Holds a run of lines on one side of a text comparison, with its content and a changed flag. link
 * must be called for each left and right pair before getDisplayNode is used, because the field
 * stays null until then. contains tests whether a line index falls in the node's half-open range.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Lines firstLine..firstLine + lineCount - 1 of one side. Node i of the left side and node i of
 * the right side are each other's display node.
 */
public final class TextNode implements Node
{
	final int firstLine;
	final int lineCount;
	/** True for a range of the comparison, false for the equal lines between them. */
	final boolean changed;
	private final String content;
	private TextNode displayNode;

	TextNode(final int firstLine, final int lineCount, final boolean changed, final @NotNull String content)
	{
		this.firstLine = firstLine;
		this.lineCount = lineCount;
		this.changed = changed;
		this.content = content;
	}

	static void link(final @NotNull TextNode left, final @NotNull TextNode right)
	{
		left.displayNode = right;
		right.displayNode = left;
	}

	/** The matching node of the other side. */
	public TextNode getDisplayNode()
	{
		return displayNode;
	}

	@Override
	public @NotNull String getContent()
	{
		return content;
	}

	boolean contains(final int line)
	{
		return line >= firstLine && line < firstLine + lineCount;
	}
}
