/*
 * Walks both folders into one sorted map from relative path to State, then shows the map as a
 * two-column table. Double-clicking a row, or pressing Enter on it, opens a file comparison when
 * both sides are regular files. That comparison gets the same origin and reports to this window's
 * shell. All states are computed once in the constructor; the table is not refreshed afterwards.
 */
package nortania;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.nortania.Application;

/**
 * Lists every relative path under either folder with its state; opening a row whose two sides are
 * files compares them.
 */
public final class DirectoryCompareWindow
{
	enum State
	{
		/**
		 * Each state carries its column title and the SWT system colour constant used for the
		 * row's text.
		 */
		LEFT_ONLY("Left only", SWT.COLOR_DARK_BLUE), RIGHT_ONLY("Right only", SWT.COLOR_DARK_GREEN), DIFFERENT("Different", SWT.COLOR_RED), SAME("Same", SWT.COLOR_LIST_FOREGROUND);

		final String title;
		final int color;

		State(final String title, final int color)
		{
			this.title = title;
			this.color = color;
		}
	}

	final Shell shell;
	final Table table;

	DirectoryCompareWindow(final @Nullable Object origin, final @NotNull Path left, final @NotNull Path right, final @NotNull Application app, final @NotNull ActionContext context) throws IOException
	{
		// compare runs before any widget is made, so a walk failure throws before a shell exists.
		final Map<Path, State> states = compare(left, right);
		// This is a top-level shell on the display, not a child of the calling shell.
		shell = new Shell(context.shell.getDisplay(), SWT.SHELL_TRIM);
		shell.setText(DirectoryCompareLauncher.TITLE + ": " + left + " - " + right);
		shell.setLayout(new FillLayout());
		table = new Table(shell, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
		table.setHeaderVisible(true);
		new TableColumn(table, SWT.LEFT).setText("Path");
		new TableColumn(table, SWT.LEFT).setText("State");
		for (Map.Entry<Path, State> entry : states.entrySet())
		{
			final TableItem item = new TableItem(table, SWT.NONE);
			item.setText(new String[] {entry.getKey().toString(), entry.getValue().title});
			item.setForeground(shell.getDisplay().getSystemColor(entry.getValue().color));
			// The row keeps its relative path so the listener can resolve it against both roots.
			item.setData(entry.getKey());
		}
		for (TableColumn column : table.getColumns())
			column.pack();

		// Comparisons opened from rows show their messages on this window rather than on the
		// caller's shell.
		final ActionContext windowContext = new ActionContext(shell);
		table.addListener(SWT.DefaultSelection, event ->
		{
			if (event.item == null) return;
			final Path relative = (Path)event.item.getData();
			final Path leftFile = left.resolve(relative);
			final Path rightFile = right.resolve(relative);
			// Rows for folders, and rows missing on one side, do nothing when opened.
			if (Files.isRegularFile(leftFile) && Files.isRegularFile(rightFile))
				FileCompareLauncher.launch(origin, leftFile, rightFile, false, app, windowContext);
		});
		shell.setSize(640, 480);
		shell.open();
	}

	/**
	 * The state of each relative path under either folder, in path order. A folder on both sides
	 * is different when anything below it is not the same.
	 */
	private static Map<Path, State> compare(final Path left, final Path right) throws IOException
	{
		// The TreeMap gives the table its path order. Values start as null and are filled in by
		// the second pass.
		final Map<Path, State> states = new TreeMap<>();
		for (Path root : new Path[] {left, right})
		{
			try (Stream<Path> paths = Files.walk(root))
			{
				// The root itself is skipped, so two empty folders give an empty map. A path
				// present on both sides is put twice but kept once.
				paths.filter(path -> !path.equals(root)).forEach(path -> states.put(root.relativize(path), null));
			}
		}
		for (Map.Entry<Path, State> entry : states.entrySet())
		{
			final Path leftPath = left.resolve(entry.getKey());
			final Path rightPath = right.resolve(entry.getKey());
			final State state;
			// Order matters: existence is tested before kind, so a missing side wins, and a folder
			// facing a file counts as different.
			if (!Files.exists(rightPath)) state = State.LEFT_ONLY;
			else if (!Files.exists(leftPath)) state = State.RIGHT_ONLY;
			else if (Files.isDirectory(leftPath) && Files.isDirectory(rightPath)) state = State.SAME;
			else if (Files.isDirectory(leftPath) || Files.isDirectory(rightPath)) state = State.DIFFERENT;
			else state = Files.mismatch(leftPath, rightPath) == -1 ? State.SAME : State.DIFFERENT;
			entry.setValue(state);
		}
		// Every entry that is not SAME turns its SAME ancestors into DIFFERENT. Example: a
		// LEFT_ONLY a/b/c.txt makes a/b and a different when both exist on both sides. An ancestor
		// that is LEFT_ONLY or RIGHT_ONLY keeps its state.
		for (Map.Entry<Path, State> entry : states.entrySet())
		{
			if (entry.getValue() == State.SAME) continue;
			for (Path parent = entry.getKey().getParent(); parent != null; parent = parent.getParent())
			{
				if (states.get(parent) == State.SAME) states.put(parent, State.DIFFERENT);
			}
		}
		return states;
	}
}
