package nortania;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.miratra.nortania.Application;

class CompareWindowsTest
{
	private static final String LEFT = "same 1\nthe quick brown fox\nsame 2\nleft only\nsame 3\n  indented\n";
	private static final String RIGHT = "same 1\nthe slow brown cat\nsame 2\nsame 3\nindented\n";

	@TempDir Path dir;
	private final Display display = Display.getDefault();
	/**
	 * Snapshot of the shells open before the test, so that disposal spares them.
	 */
	private final List<Shell> existing = List.of(display.getShells());
	/**
	 * Created after the snapshot, so this owner is disposed after each test too.
	 */
	private final Shell owner = new Shell(display);
	private final Application app = new Application(new MemorySettings());
	private final ActionContext context = new ActionContext(owner);

	@AfterEach
	void disposeShells()
	{
		for (Shell shell : display.getShells())
		{
			if (!existing.contains(shell)) shell.dispose();
		}
	}

	@Test
	void compareFilesMarksChangedLinesAndWords() throws IOException
	{
		final Path left = write("left.txt", LEFT);
		final Path right = write("right.txt", RIGHT);
		final FileCompareWindow window = FileCompareLauncher.launch(null, left, right, false, app, context);

		assertEquals(SideEditor.CHANGED_LINE, window.left.text.getLineBackground(1));
		assertEquals(SideEditor.CHANGED_LINE, window.right.text.getLineBackground(1));
		assertEquals(SideEditor.ONLY_HERE_LINE, window.left.text.getLineBackground(3));
		assertNull(window.left.text.getLineBackground(0));
		assertEquals(SideEditor.CHANGED_LINE, window.left.text.getLineBackground(5));
		assertEquals(List.of("quick", "fox", "  "), marked(window.left.text));
		assertEquals(List.of("slow", "cat"), marked(window.right.text));
		assertNotEquals(FileCompareWindow.NO_DIFFERENCES, window.status.getText());
		assertTrue(app.history.pairs.getPairs().contains(new PathPair(left.toString(), right.toString())));

		// The second whitespace action treats the leading spaces as equal, so both the line colour
		// and the mark go away.
		window.whitespaceActions.get(1).run();
		assertNull(window.left.text.getLineBackground(5));
		assertEquals(List.of("quick", "fox"), marked(window.left.text));

		// A byte-identical copy must give the no-differences status.
		final FileCompareWindow same = FileCompareLauncher.launch(null, left, write("copy.txt", LEFT), false, app, context);
		assertEquals(FileCompareWindow.NO_DIFFERENCES, same.status.getText());
	}

	@Test
	void copyToOtherSideReplacesTheMappedRangeOnce() throws IOException
	{
		final FileCompareWindow window = FileCompareLauncher.launch(null, write("l.txt", LEFT), write("r.txt", RIGHT), false, app, context);
		final MenuAction item = copyItem(window, "quick", 0, 5);
		assertTrue(item.isEnabled());
		item.run();
		assertEquals("the quick brown cat", window.right.text.getLine(1));

		// The right text changed, so the old item's offsets are stale and it does nothing.
		item.run();
		assertEquals("the quick brown cat", window.right.text.getLine(1));
	}

	@Test
	void offsetsMapPastEarlierWordsAndUnmappableSelectionsAreRefused() throws IOException
	{
		final FileCompareWindow window = FileCompareLauncher.launch(null, write("l.txt", LEFT), write("r.txt", RIGHT), false, app, context);
		// fox is at column 16 on the left and cat at column 15 on the right, because quick is one
		// char longer than slow; the copy must map across that shift.
		final MenuAction second = copyItem(window, "fox", 0, 3);
		assertTrue(second.isEnabled());
		second.run();
		assertEquals("the slow brown fox", window.right.text.getLine(1));

		final FileCompareWindow fresh = FileCompareLauncher.launch(null, write("l2.txt", LEFT), write("r2.txt", RIGHT), false, app, context);
		// An empty selection, 0 to 0, disables the item.
		assertFalse(copyItem(fresh, "quick", 0, 0).isEnabled(), "no selection");
		// Starting at column 1 of quick falls inside a changed word, which cannot be mapped.
		assertFalse(copyItem(fresh, "quick", 1, 5).isEnabled(), "starts inside a changed word");
	}

	@Test
	void compareDirectoriesListsEveryPathWithItsState() throws IOException
	{
		final Path left = Files.createDirectories(dir.resolve("a"));
		final Path right = Files.createDirectories(dir.resolve("b"));
		for (Path root : new Path[] {left, right})
		{
			write(root.resolve("same.txt"), "x");
			write(root.resolve("sub/same.txt"), "y");
			// Only sub/changed.txt differs in content, because each root writes a different byte
			// to it.
			write(root.resolve("sub/changed.txt"), root == left ? "1" : "2");
		}
		write(left.resolve("sub/left.txt"), "l");
		write(right.resolve("right.txt"), "r");

		assertNotNull(DirectoryCompareLauncher.check(null, right));
		final DirectoryCompareWindow window = DirectoryCompareLauncher.launch(null, left, right, app, context);
		final Map<String, String> states = new LinkedHashMap<>();
		for (TableItem item : window.table.getItems())
			states.put(item.getText(0), item.getText(1));
		// Map.equals ignores order, so this checks each path's state but not the row order.
		assertEquals(Map.of("right.txt", "Right only", "same.txt", "Same", "sub", "Different", "sub/changed.txt", "Different", "sub/left.txt", "Left only", "sub/same.txt", "Same"), states);
		assertTrue(app.history.pairs.getPairs().contains(new PathPair(left.toString(), right.toString())));

		final int shells = display.getShells().length;
		final Event open = new Event();
		// The row index comes from the insertion order of states, which follows the table rows.
		open.item = window.table.getItem(new ArrayList<>(states.keySet()).indexOf("sub/changed.txt"));
		window.table.notifyListeners(SWT.DefaultSelection, open);
		// Opening a file row adds exactly one shell.
		assertEquals(shells + 1, display.getShells().length);
	}

	/** Selects from the given columns of the left word in line 1 and fills the left context menu. */
	private static MenuAction copyItem(final FileCompareWindow window, final String word, final int from, final int to)
	{
		final int start = window.left.text.getOffsetAtLine(1) + window.left.text.getLine(1).indexOf(word);
		window.left.text.setSelection(start + from, start + to);
		final List<MenuAction> items = new ArrayList<>();
		// The anonymous MenuModel records added actions and drops separators; the copy action must
		// come first.
		window.fillLeftMenu(new MenuModel()
		{
			@Override
			public void add(final MenuAction action)
			{
				items.add(action);
			}

			@Override
			public void addSeparator()
			{
			}
		});
		assertEquals(FileCompareWindow.COPY_TITLE, items.getFirst().getTitle());
		return items.getFirst();
	}

	private static List<String> marked(final StyledText text)
	{
		final List<String> words = new ArrayList<>();
		for (StyleRange range : text.getStyleRanges())
			words.add(text.getTextRange(range.start, range.length));
		return words;
	}

	private Path write(final String name, final String text) throws IOException
	{
		return write(dir.resolve(name), text);
	}

	private static Path write(final Path path, final String text) throws IOException
	{
		// Parent folders are created first, for nested paths such as sub/same.txt.
		Files.createDirectories(path.getParent());
		return Files.writeString(path, text);
	}
}
