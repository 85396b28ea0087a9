/*
 * Builds one menu item that copies the text selected in the left editor over the matching range of
 * the right editor. createMenu wraps the label in a TextActionMenu and calls createMenuItems. That
 * method adds no item unless the right editor can take edits. It adds a disabled item when
 * createAction cannot map the selection. createAction maps both selection ends through the node
 * and segment indexes of both editors. Subclasses supply mapNode, which pairs a left node with its
 * right counterpart.
 */
package nortania;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ConflictActionMenu implements MenuCreator
{
	/**
	 * The left editor supplies the selected text. The right editor's offsets are the target that
	 * textReplacer overwrites.
	 */
	private final Editor leftEditor, rightEditor;
	private final String label;
	private final TextReplacer textReplacer;

	/**
	 * The returned node is looked up in the right editor's node index. If it is not found there,
	 * mapOffset returns -1.
	 */
	protected abstract Node mapNode(Node node);
	
	// Adds the menu item for the given text, if there is one.
	public static void createMenu(final @Nullable String text, final int compareOffset, final @Nullable Integer refOffset, final @NotNull MenuModel menu, final @NotNull SideEditor leftEditor, final @NotNull SideEditor rightEditor, final @NotNull TextReplacer replacer)
	{
		if (menu == null) nullArgument(0);
		if (leftEditor == null) nullArgument(1);
		if (rightEditor == null) nullArgument(2);
		if (replacer == null) nullArgument(3);
		
		if (text == null) return;
		// A null text adds no item at all. Otherwise TextActionMenu provides the node mapping, and
		// the offsets are passed on unchanged.
		new TextActionMenu(leftEditor, rightEditor, text, replacer).createMenuItems(compareOffset, refOffset, menu);
	}
	
	protected ConflictActionMenu(final @NotNull Editor leftEditor, final @NotNull Editor rightEditor, final @NotNull String text, final @NotNull TextReplacer textReplacer)
	{
		if (leftEditor == null) nullArgument(4);
		if (rightEditor == null) nullArgument(5);
		if (text == null) nullArgument(6);
		if (textReplacer == null) nullArgument(7);
		
		this.leftEditor = leftEditor;
		this.rightEditor = rightEditor;
		this.label = text;
		this.textReplacer = textReplacer;
	}

	@Override
	public void createMenuItems(final int compareOffset, final @Nullable Integer refOffset, final @NotNull MenuModel menu)
	{
		if (menu == null) nullArgument(8);
		
		// No item appears unless the right editor is ready, shows a node kind other than NONE, and
		// is both editable and writable.
		if (!rightEditor.isReady() || rightEditor.getTextView().getKind() == NodeKind.NONE) return;
		if (!rightEditor.isEditable() || !rightEditor.isWritable()) return;

		// An override of getLabel can return null to suppress the item.
		final String label = getLabel();
		if (label == null) return;
		
		final Runnable runnable = createAction();
		final MenuAction item = new RunnableAction(this, label, runnable);
		// The item is still added when no action could be built, but then it is disabled.
		item.setEnabled(runnable != null);
		menu.add(item);
	}

	protected @Nullable String getLabel()
	{
		return label;
	}
	
	/**
	 * Returns null for an empty left selection, for an end that cannot be mapped, or for a mapped
	 * range whose end is before its start. Example: selection 10..15 mapped to 40..47 replaces 7
	 * characters at 40 with the 5 selected ones.
	 */
	private @Nullable Runnable createAction()
	{
		final Point selection = leftEditor.getTextView().getSelection();
		final int start = selection.x;
		final int end = selection.y;
		if (start == end) return null;
		
		final int mappedStart = mapOffset(start);
		final int mappedEnd = mapOffset(end);
		if (mappedStart < 0 || mappedEnd < 0) return null;
		
		final int rangeSize = end - start;
		Preconditions.checkArgument(rangeSize > 0);
		final int mappedSize = mappedEnd - mappedStart;
		if (mappedSize < 0) return null;

		// Both modification counts are captured now. If either editor changes before the item
		// runs, the action does nothing, because the captured offsets would no longer fit.
		final long leftModCount = leftEditor.getModCount();
		final long rightModCount = rightEditor.getModCount();
		return () ->
		{
			if (leftModCount != leftEditor.getModCount() || rightModCount != rightEditor.getModCount()) return;
			final String text = leftEditor.getTextRange(start, rangeSize);
			textReplacer.replaceTextRange(mappedStart, mappedSize, text);
		};
	}

	/**
	 * Maps a left offset through the node on its line and returns -1 when that node is missing or
	 * either index lookup is invalid. For a node with empty content, the distance from the node
	 * start is kept: left start 100, offset 103 and right start 200 give 203. An offset at the
	 * node start, or a right node with no children, maps to the right node start. Any other offset
	 * is resolved through the line's segments.
	 */
	private int mapOffset(int offset0)
	{
		final NodeIndex index0 = leftEditor.getNodeIndex();
		final NodeIndex index = rightEditor.getNodeIndex();
		
		final int line = leftEditor.getTextView().lineOf(offset0);
		final Node node0 = leftEditor.nodeAt(line);
		if (node0 == null) return -1;
		final Node node = mapNode(node0);
		
		final int nodeIndex0 = index0.indexOf(node0);
		final int nodeIndex = index.indexOf(node);
		if (!NodeIndex.isValid(nodeIndex0) || !NodeIndex.isValid(nodeIndex)) return -1;
		
		final int startOffset0 = leftEditor.getTextView().getNodeStart(nodeIndex0);
		final int startOffset = rightEditor.getTextView().getNodeStart(nodeIndex);
		
		Preconditions.checkArgument(startOffset0 <= offset0);
		
		if (node0.getContent().isEmpty())
		{
			return offset0 - startOffset0 + startOffset;
		}
		
		if (offset0 == startOffset0) return startOffset;
		if (index.childCount(node) == 0) return startOffset;

		return mapOffsetInRange(offset0, line, index0, index);
	}

	/**
	 * Walks the line's left segments in order, each paired with its peer segment in the right
	 * editor. An offset before or at a segment start maps relative to that start. An offset past a
	 * segment end is carried by its distance from that end, and later segments may replace it. An
	 * offset inside a segment maps only to an empty right segment's start or, exactly at the end,
	 * to the right end; otherwise the result is -1. With no segments, -1 is returned.
	 */
	private int mapOffsetInRange(final int offset0, int line, final NodeIndex index0, final NodeIndex index)
	{
		int offset = -1;
		final List segments = index0.segmentsAt(line);
		if (segments == null) return -1;
		for (Iterator it = segments.iterator(); it.hasNext();)
		{
			final Segment segment0 = (Segment)it.next();
			final int start0 = index0.startOf(segment0);
			final int end0 = index0.endOf(segment0);
			if (!NodeIndex.isValid(start0) || !NodeIndex.isValid(end0)) return -1;
			// A segment that ends on another line makes the whole mapping fail.
			if (leftEditor.getTextView().lineOf(end0) != line) return -1;

			final Segment segment = segment0.getMarker().getPeer().getOwner();
			final int start = index.startOf(segment);
			final int end = index.endOf(segment);
			if (!NodeIndex.isValid(start) || !NodeIndex.isValid(end)) return -1;

			if (offset0 > end0)
			{
				offset = offset0 - end0 + end;
				continue;
			}
			
			if (offset0 <= start0)
			{
				// Offsets up to the segment start are mapped relative to the start.
				return offset0 - start0 + start;
			}
			
			if (end - start == 0) return start;
			if (offset0 == end0) return end;
			return -1;
		}
		return offset;
	}
	
	private static void nullArgument(final int argumentIndex)
	{
		// Maps the check number to the position of the parameter in its method
		final int position;
		switch (argumentIndex)
		{
			case 1: position = 4; break;
			case 2: position = 5; break;
			case 3: position = 6; break;
			case 4: position = 0; break;
			case 5: position = 1; break;
			case 6:
			case 8: position = 2; break;
			default: position = 3; break;
		}
		throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", position));
	}
}
