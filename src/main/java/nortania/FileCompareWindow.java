/*
 * Builds a window with a whitespace toolbar, two path labels, two SideEditors and a status line,
 * then runs compare. compare diffs the current texts line by line, merges the result, and turns it
 * into linked node pairs and per-line word segments for both editors. Edits reach compare through
 * scheduleCompare, which folds any number of Modify events into one later run on the UI thread. A
 * toolbar choice sets mode and compares at once. mode drives both the comparison settings and the
 * toggle states, so the toolbar shows the mode in use.
 */
package nortania;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Shows two texts side by side with the changed lines and the changed words inside them marked.
 * The whitespace choice of the toolbar and every change of a text compare again; the left text's
 * context menu copies its selection to the other side.
 */
public final class FileCompareWindow
{
	static final String TITLE = "Compare Files";
	static final String COPY_TITLE = "Copy to Other Side";
	static final String NO_DIFFERENCES = "No differences";

	final Shell shell;
	final SideEditor left;
	final SideEditor right;
	final Label status;
	final List<WhitespaceAction> whitespaceActions = new ArrayList<>();
	/** Handed on by the launcher. */
	final boolean navigateUpcomingFiles;
	/**
	 * This starts as none, so the first comparison counts whitespace and the matching toggle
	 * starts selected.
	 */
	private WhitespaceMode mode = WhitespaceMode.none;
	/**
	 * True while a run is queued, so a burst of Modify events, such as from one paste, queues a
	 * single comparison.
	 */
	private boolean comparePending;

	FileCompareWindow(final @NotNull Path leftPath, final @NotNull String leftText, final @NotNull Path rightPath, final @NotNull String rightText, final boolean navigateUpcomingFiles, final @NotNull Display display)
	{
		this.navigateUpcomingFiles = navigateUpcomingFiles;
		shell = new Shell(display, SWT.SHELL_TRIM);
		shell.setText(TITLE + ": " + leftPath.getFileName() + " - " + rightPath.getFileName());
		// Two equal columns, left side first; full-width rows span both columns.
		shell.setLayout(new GridLayout(2, true));

		final Toolbar toolbar = new Toolbar(shell, true, true, true);
		toolbar.setFillColor(display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		toolbar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		whitespaceActions.add(new WhitespaceAction("Compare Whitespace", WhitespaceMode.none));
		whitespaceActions.add(new WhitespaceAction("Ignore Leading and Trailing Whitespace", WhitespaceMode.leading_and_trailing));
		whitespaceActions.add(new WhitespaceAction("Ignore All Whitespace", WhitespaceMode.all));
		for (WhitespaceAction action : whitespaceActions)
			toolbar.addItem(action);

		// The labels are added before the editors so that each path sits above its own text.
		for (Path path : new Path[] {leftPath, rightPath})
			new Label(shell, SWT.NONE).setText(path.toString());
		left = new SideEditor(shell, leftPath, leftText);
		right = new SideEditor(shell, rightPath, rightText);
		for (SideEditor side : new SideEditor[] {left, right})
		{
			side.text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			side.text.addListener(SWT.Modify, event -> scheduleCompare());
		}
		status = new Label(shell, SWT.NONE);
		status.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// Only the left text gets the copy menu.
		ContextMenus.install(left.text, this::fillLeftMenu);

		// The first comparison runs before the window opens, so the differences are marked from
		// the start.
		compare();
		shell.setSize(1000, 700);
		shell.open();
	}

	void fillLeftMenu(final @NotNull MenuModel menu)
	{
		ConflictActionMenu.createMenu(COPY_TITLE, left.text.getCaretOffset(), null, menu, left, right, right);
	}

	private void scheduleCompare()
	{
		if (comparePending) return;
		comparePending = true;
		// The flag is cleared inside the queued run, before comparing, so a Modify event arriving
		// after that point queues a new run.
		UiThread.asyncExec(() ->
		{
			comparePending = false;
			compare();
		}, shell);
	}

	/**
	 * Compares the two texts as they are now. Nodes are the changed ranges and the stretches
	 * between them, node i of the left matching node i of the right.
	 */
	private void compare()
	{
		// Reads the widget texts rather than the launcher's texts, so edits are included.
		final Document leftDocument = new Document(left.text.getText());
		final Document rightDocument = new Document(right.text.getText());
		final ComparisonSettings settings = new ComparisonSettings(mode);
		final MergeResult merged;
		try
		{
			// The line diff uses the comparator of the current whitespace mode. DiffMerger.merge
			// then produces the ranges and change markers used below.
			final List ranges = new DocumentPair(leftDocument.lines, rightDocument.lines).createSession(settings.getLineComparator()).diff(CancellationChecker.NO_OP);
			merged = DiffMerger.merge(leftDocument, rightDocument, ranges, Set.of(), settings, false, true, CancellationChecker.NO_OP);
		}
		catch (OperationCancelledException ex)
		{
			// NO_OP never cancels.
			throw new IllegalStateException(ex);
		}

		final List<TextNode> leftNodes = new ArrayList<>();
		final List<TextNode> rightNodes = new ArrayList<>();
		// Walks the changed ranges in order, adding an unchanged pair for the gap before each
		// range and a changed pair for the range itself. Example: with texts of 6 and 7 lines and
		// one range A 2..3 and B 2..4, the pairs are A 0..1 with B 0..1 unchanged, A 2..3 with B
		// 2..4 changed, and A 4..5 with B 5..6 unchanged.
		int lineA = 0;
		int lineB = 0;
		for (Object object : merged.getRanges())
		{
			final DiffRange range = (DiffRange)object;
			addNodes(lineA, range.getStartA(), lineB, range.getStartB(), false, leftNodes, rightNodes);
			addNodes(range.getStartA(), range.getEndA() + 1, range.getStartB(), range.getEndB() + 1, true, leftNodes, rightNodes);
			lineA = range.getEndA() + 1;
			lineB = range.getEndB() + 1;
		}
		addNodes(lineA, leftDocument.lines.getLineCount(), lineB, rightDocument.lines.getLineCount(), false, leftNodes, rightNodes);

		// The arrays are sized by each widget's line count; lines without marked words stay null.
		final List[] leftSegments = new List[left.text.getLineCount()];
		final List[] rightSegments = new List[right.text.getLineCount()];
		for (Object object : merged.getChanges().getMarkers())
		{
			final ChangeMarker marker = (ChangeMarker)object;
			// A marker's blocks are counted from its first line, so block i belongs to line startA
			// + i on the left and startB + i on the right.
			putSegments(leftSegments, marker.getStartA(), marker.getResult().getLeftBlocks());
			putSegments(rightSegments, marker.getStartB(), marker.getResult().getRightBlocks());
		}
		left.show(leftNodes, leftSegments);
		right.show(rightNodes, rightSegments);
		// The count of changed ranges: for example, 1 gives "1 difference" and 3 gives "3
		// differences".
		final int changed = merged.getRanges().size();
		status.setText(changed == 0 ? NO_DIFFERENCES : changed + (changed == 1 ? " difference" : " differences"));
	}

	/** Adds the nodes of lines startA..endA - 1 and startB..endB - 1 unless both are empty. */
	private void addNodes(final int startA, final int endA, final int startB, final int endB, final boolean changed, final List<TextNode> leftNodes, final List<TextNode> rightNodes)
	{
		if (endA <= startA && endB <= startB) return;
		final TextNode leftNode = left.createNode(startA, endA - startA, changed);
		final TextNode rightNode = right.createNode(startB, endB - startB, changed);
		TextNode.link(leftNode, rightNode);
		leftNodes.add(leftNode);
		rightNodes.add(rightNode);
	}

	private static void putSegments(final List[] segmentsByLine, final int firstLine, final List[] blocks)
	{
		for (int i = 0; i < blocks.length; i++)
		{
			// A line whose block is empty keeps whatever it already holds, null if nothing.
			if (!blocks[i].isEmpty()) segmentsByLine[firstLine + i] = blocks[i];
		}
	}

	/** One choice of what whitespace the comparison ignores; choosing it compares again. */
	final class WhitespaceAction extends MenuAction
	{
		final WhitespaceMode actionMode;

		WhitespaceAction(final @NotNull String name, final @NotNull WhitespaceMode actionMode)
		{
			super(name);
			this.actionMode = actionMode;
			setToggle(true);
			// At construction mode is none, so only the whitespace-comparing toggle starts
			// selected.
			setSelected(actionMode == mode);
		}

		@Override
		protected void execute()
		{
			mode = actionMode;
			// Every toggle is reset from mode, so exactly one stays selected.
			for (WhitespaceAction action : whitespaceActions)
				action.setSelected(action.actionMode == mode);
			// This compares directly rather than through scheduleCompare, so the new mode shows at
			// once.
			compare();
		}
	}
}
