/*
 * Wraps a StyledText holding one file's text and counts its edits. show builds a NodeIndex from a
 * comparison's nodes and per-line segments plus the current line offsets, records the edit count
 * and paints line backgrounds and word ranges. The Editor and TextView methods then answer from
 * that index, and isReady tells whether the text has changed since.
 */
package nortania;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One side of the compare window: the file's text in a StyledText, with the nodes and changed
 * segments of the last comparison marked.
 */
public final class SideEditor implements Editor, Editor.TextView, TextReplacer
{
	/**
	 * Colours for the lines of changed nodes, for changed segments within lines, and for lines of
	 * a changed node whose matching node has no lines.
	 */
	static final Color CHANGED_LINE = new Color(255, 240, 190);
	static final Color CHANGED_WORD = new Color(255, 180, 100);
	static final Color ONLY_HERE_LINE = new Color(200, 235, 255);

	final StyledText text;
	private final Path path;
	private long modCount;
	/**
	 * Starts at -1 while modCount starts at 0, so isReady is false until the first show.
	 */
	private long indexModCount = -1;
	/**
	 * An index of zero lines: no nodes, no segment lines, one line start at 0 and no line ends,
	 * the same shape show builds.
	 */
	private NodeIndex nodeIndex = new NodeIndex(List.of(), new List[0], new int[] {0}, new int[0]);

	SideEditor(final @NotNull Composite parent, final @NotNull Path path, final @NotNull String content)
	{
		this.path = path;
		text = new StyledText(parent, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		// Each editor owns its font and frees it when the widget is disposed.
		final Font font = new Font(parent.getDisplay(), "Monospace", 10, SWT.NORMAL);
		text.setFont(font);
		text.addListener(SWT.Dispose, event -> font.dispose());
		text.setText(content);
		// Added after setText, so loading the initial content does not count as an edit.
		text.addListener(SWT.Modify, event -> modCount++);
	}

	/** The text of lines first..first + count - 1, with their line breaks. */
	@NotNull TextNode createNode(final int first, final int count, final boolean changed)
	{
		final int start = lineStart(first);
		// lineStart turns the line after the last into the char count. For three one-letter lines
		// a, b, c, createNode(1, 2, ...) takes offsets 2 to 5 and returns b, a line break and c.
		return new TextNode(first, count, changed, text.getTextRange(start, lineStart(first + count) - start));
	}

	/**
	 * Takes the nodes and per-line segments of a comparison of the current text and marks them:
	 * lines of a changed node whose matching node is empty are only on this side.
	 */
	void show(final @NotNull List<TextNode> nodes, final @NotNull List[] segmentsByLine)
	{
		final int lineCount = text.getLineCount();
		// lineStarts[lineCount] is the char count, closing the last line; lineEnds exclude the
		// line break because getLine returns a line without it.
		final int[] lineStarts = new int[lineCount + 1];
		final int[] lineEnds = new int[lineCount];
		for (int line = 0; line <= lineCount; line++)
			lineStarts[line] = lineStart(line);
		for (int line = 0; line < lineCount; line++)
			lineEnds[line] = lineStarts[line] + text.getLine(line).length();
		// The index is built before painting because startOf and endOf below read it.
		nodeIndex = new NodeIndex(nodes, segmentsByLine, lineStarts, lineEnds);
		indexModCount = modCount;

		// Clears the marks of the previous show before painting the new ones.
		text.setLineBackground(0, lineCount, null);
		for (TextNode node : nodes)
		{
			if (!node.changed || node.lineCount == 0) continue;
			final Color color = node.getDisplayNode().lineCount == 0 ? ONLY_HERE_LINE : CHANGED_LINE;
			text.setLineBackground(node.firstLine, Math.min(node.lineCount, lineCount - node.firstLine), color);
		}
		final List<StyleRange> ranges = new ArrayList<>();
		for (List segments : segmentsByLine)
		{
			if (segments == null) continue;
			for (Object segment : segments)
			{
				final int start = nodeIndex.startOf((Segment)segment);
				final int end = nodeIndex.endOf((Segment)segment);
				if (end > start) ranges.add(new StyleRange(start, end - start, null, CHANGED_WORD));
			}
		}
		// Replaces every style range, so segments from an earlier show do not linger.
		text.setStyleRanges(ranges.toArray(new StyleRange[0]));
	}

	private int lineStart(final int line)
	{
		// A line index at or past the line count gives the char count, so lineStart(lineCount) is
		// the end of the text.
		return line < text.getLineCount() ? text.getOffsetAtLine(line) : text.getCharCount();
	}

	@Override
	public @NotNull TextView getTextView()
	{
		return this;
	}

	@Override
	public @NotNull NodeIndex getNodeIndex()
	{
		return nodeIndex;
	}

	@Override
	public @Nullable Node nodeAt(final int line)
	{
		return nodeIndex.nodeAt(line);
	}

	@Override
	public @NotNull String getTextRange(final int start, final int length)
	{
		return text.getTextRange(start, length);
	}

	@Override
	public long getModCount()
	{
		return modCount;
	}

	@Override
	public boolean isReady()
	{
		// True only while no edit has happened since the last show.
		return indexModCount == modCount;
	}

	@Override
	public boolean isEditable()
	{
		return text.getEditable();
	}

	@Override
	public boolean isWritable()
	{
		return Files.isWritable(path);
	}

	@Override
	public @NotNull NodeKind getKind()
	{
		return nodeIndex.nodeCount() == 0 ? NodeKind.NONE : NodeKind.TEXT;
	}

	@Override
	public @NotNull Point getSelection()
	{
		return text.getSelection();
	}

	@Override
	public int lineOf(final int offset)
	{
		return text.getLineAtOffset(offset);
	}

	@Override
	public int getNodeStart(final int nodeIndex)
	{
		return this.nodeIndex.getNodeStart(nodeIndex);
	}

	@Override
	public void replaceTextRange(final int offset, final int length, final @NotNull String replacement)
	{
		text.replaceTextRange(offset, length, replacement);
	}
}
