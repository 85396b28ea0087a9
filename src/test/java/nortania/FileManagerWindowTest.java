/*
 * Opens FileManagerWindow on a temporary folder and checks the window's panel behaviour. The
 * listing covers row order, size and date columns, and navigation into and out of folders. The
 * rest covers how the active panel relates to the other, persisted column widths and last folder,
 * compare-files enablement, and scheme propagation to the host and both panels. open simulates
 * opening a row by sending DefaultSelection with that row's item. The width check reopens a window
 * over the same settings store to see what was persisted.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileManagerWindowTest {
    @TempDir
    Path dir;

    private static List<String> names(SyncView view) {
        return view.getEntries().stream().map(FileEntry::getName).toList();
    }

    private static void open(SyncView view, String name) {
        Table table = (Table) view.getControl();
        Event event = new Event();
        event.item = table.getItem(names(view).indexOf(name));
        // DefaultSelection is the event a double-click or Enter raises on a table row.
        table.notifyListeners(SWT.DefaultSelection, event);
    }

    @Test
    void panelsListOpenFoldersAndKeepWidths() throws Exception {
        Files.createDirectories(dir.resolve("sub"));
        Files.writeString(dir.resolve("b.txt"), "12345");
        Files.writeString(dir.resolve("A.txt"), "1");
        Files.writeString(dir.resolve("sub/inner.txt"), "x");
        Settings store = new MemorySettings();
        TestHost host = new TestHost(dir);
        FileManagerWindow window = new FileManagerWindow(Display.getDefault(), host, new FileManagerSettings(store));
        SyncView left = window.getView(0);
        SyncView right = window.getView(1);

        // ".." comes first, then folders, then files by name. Column 1 holds the size in bytes,
        // and column 2 the date in the host's format.
        assertEquals(List.of("..", "sub", "A.txt", "b.txt"), names(left));
        Table table = (Table) left.getControl();
        assertEquals("5", table.getItem(3).getText(1));
        assertEquals(host.getDateFormat().format(new java.util.Date(Files.getLastModifiedTime(dir.resolve("b.txt")).toMillis())),
                table.getItem(3).getText(2));

        open(left, "sub");
        assertEquals(List.of("..", "inner.txt"), names(left));
        // A fresh FileManagerSettings over the same store already reports sub, so navigation
        // writes the last folder straight to the store. Both paths are resolved to real paths so
        // that links in the temporary path do not matter.
        assertEquals(dir.resolve("sub").toRealPath(), new FileManagerSettings(store).getDirectorySettings().getLastDir().toRealPath());
        open(left, "..");
        // Going up selects the folder that was just left.
        assertEquals("sub", window.getSession().getSelectedEntry().getName());

        right.getControl().notifyListeners(SWT.FocusIn, new Event());
        // Once the right panel has focus, the left becomes the other panel, and its list is the
        // same object and keeps sub selected.
        assertSame(left.getEntries(), window.getSession().getOther().getEntries());
        assertTrue(window.getSession().getOther().getSelectedEntries().stream().anyMatch(e -> e.getName().equals("sub")));

        table.getColumn(0).setWidth(333);
        window.getShell().dispose();
        // The second window has no root path and reads only what the first left in the store.
        FileManagerWindow again = new FileManagerWindow(Display.getDefault(), new TestHost(null), new FileManagerSettings(store));
        // Pumps pending events until the queue is empty.
        while (Display.getDefault().readAndDispatch()) {
            // GTK reports the widths once the table is laid out.
        }
        assertEquals(333, ((Table) again.getView(0).getControl()).getColumn(0).getWidth());
        // Without a root path the last folder (the right panel's, current at the end) is shown.
        assertEquals(List.of("..", "sub", "A.txt", "b.txt"), names(again.getView(0)));
        again.getShell().dispose();
    }

    @Test
    void compareFilesFollowsTheInactivePanel() throws Exception {
        Files.createDirectories(dir.resolve("sub"));
        Files.writeString(dir.resolve("a.txt"), "a");
        FileManagerWindow window = new FileManagerWindow(Display.getDefault(), new TestHost(dir), new FileManagerSettings(new MemorySettings()));
        // The loop goes from right to left, so it ends with the left panel active and a.txt
        // selected in both panels.
        for (int i = 1; i >= 0; i--) {
            SyncView view = window.getView(i);
            view.getControl().notifyListeners(SWT.FocusIn, new Event());
            view.setSelection(false, List.of(view.getEntries().get(names(view).indexOf("a.txt"))));
        }
        // Compare files is enabled while both panels have a.txt selected.
        assertTrue(window.compareFiles.isEnabled());

        // The right panel is inactive now; it changes folder and is left with only "..".
        window.getSession().getOther().navigateTo(dir.resolve("sub"));

        assertFalse(window.compareFiles.isEnabled());
        window.getShell().dispose();
    }

    @Test
    void pickedColourSchemeReachesBothPanels() {
        TestHost host = new TestHost(dir);
        FileManagerWindow window = new FileManagerWindow(Display.getDefault(), host, new FileManagerSettings(new MemorySettings()));
        // The notifier has to be wired first, or the picked scheme would not reach the host.
        window.setPreferencesNotifier(host::firePreferences);

        window.applyScheme("Classic NC");

        // The scheme's background colour must appear both in the host's scheme and on each panel's
        // control.
        assertEquals(new RGB(0, 0, 0x86), host.getColorScheme().getBackground().getRGB());
        for (int i = 0; i < 2; i++)
            assertEquals(new RGB(0, 0, 0x86), window.getView(i).getControl().getBackground().getRGB());
        assertFalse(host.getColorScheme().getVerticalSeparator());
        window.getShell().dispose();
        // Disposing the shell unregisters every listener the window added to the host.
        assertTrue(host.listeners.isEmpty());
    }
}
