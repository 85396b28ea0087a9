/*
 * Read access to one side's text and its node structure. getModCount and isReady let a caller tell
 * whether the nodes it read still belong to the current text, and TextView maps offsets to lines
 * and node indices to start offsets.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One side's text of a comparison, as ConflictActionMenu reads and maps it.
 */
public interface Editor
{
	/** The shown text: its node kind, selection, the line of an offset and the node starts. */
	@NotNull TextView getTextView();

	/** Nodes and segments of the current comparison; stale once the text changed. */
	@NotNull NodeIndex getNodeIndex();

	/** The node holding the given line, or null. */
	@Nullable Node nodeAt(int line);

	@NotNull String getTextRange(int start, int length);

	/** Counts the changes of the text. */
	long getModCount();

	/** True when the nodes belong to the current text. */
	boolean isReady();

	boolean isEditable();

	boolean isWritable();

	interface TextView
	{
		@NotNull NodeKind getKind();

		@NotNull Point getSelection();

		int lineOf(int offset);

		int getNodeStart(int nodeIndex);
	}
}
