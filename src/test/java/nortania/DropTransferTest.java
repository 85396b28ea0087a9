/*
 * Drives drag and drop between the two panels of a FileManagerWindow on a real SWT display, and
 * also tests the transfer tracker and the file copier and mover directly. openWindow fills left
 * with a.txt and sub/x.txt, leaves right empty, and points views 0 and 1 at them. handlerOf
 * reaches a view's DropHandler through the drag source stored on its control. dragAt and over
 * build synthetic drag events, and await pumps the display until a condition holds. DragData.set
 * has to come before onDragOver and showDropMenu, and DragData.clear after them.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DropTransferTest {
    @TempDir
    Path dir;

    private FileManagerWindow openWindow() throws IOException {
        Files.createDirectories(dir.resolve("left/sub"));
        Files.createDirectories(dir.resolve("right"));
        Files.writeString(dir.resolve("left/a.txt"), "a");
        Files.writeString(dir.resolve("left/sub/x.txt"), "x");
        // Settings live in memory, so nothing a test changes is persisted.
        FileManagerWindow window = new FileManagerWindow(Display.getDefault(), new TestHost(dir), new FileManagerSettings(new MemorySettings()));
        window.getView(0).getSide().navigateTo(dir.resolve("left"));
        window.getView(1).getSide().navigateTo(dir.resolve("right"));
        return window;
    }

    private static DropHandler handlerOf(SyncView view) {
        DragSource source = (DragSource) view.getControl().getData(DND.DRAG_SOURCE_KEY);
        // The cast assumes the first drag listener is a DragSourceHandler, and it fails otherwise.
        return ((DragSourceHandler) source.getDragListeners()[0]).handler;
    }

    /** A drag event at a point of the control (SWT makes them only inside its dnd package). */
    private static DropTargetEvent dragAt(Control control, int x, int y) throws Exception {
        Class<?> type = Class.forName("org.eclipse.swt.dnd.DNDEvent");
        Constructor<?> make = type.getDeclaredConstructor();
        make.setAccessible(true);
        Event event = (Event) make.newInstance();
        event.widget = control;
        event.display = control.getDisplay();
        // DropTargetEvent coordinates are display coordinates, so the control-relative point is
        // converted first.
        event.x = control.toDisplay(x, y).x;
        event.y = control.toDisplay(x, y).y;
        return DropTargetEvent.class.getConstructor(type).newInstance(event);
    }

    /** A drag event over the row of that name, or over the empty space below the rows for null. */
    private static DropTargetEvent over(SyncView view, String name) throws Exception {
        Table table = (Table) view.getControl();
        Rectangle r = (name == null) ? table.getClientArea() : table.getItem(names(view).indexOf(name)).getBounds();
        // A row is hit at its vertical middle, 5 pixels in from the left. For null the point is 5
        // pixels above the bottom of the client area, below the rows because the test folders list
        // only a few entries.
        return dragAt(table, r.x + 5, (name == null) ? r.y + r.height - 5 : r.y + r.height / 2);
    }

    private static List<String> names(SyncView view) {
        return view.getEntries().stream().map(FileEntry::getName).toList();
    }

    private static void await(BooleanSupplier condition) {
        Display display = Display.getDefault();
        // The loop gives up with a failed assertion after 10 seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            if (!display.readAndDispatch()) {
                // The 20 ms timer wakes sleep, so the condition is rechecked even when no other
                // event arrives.
                display.timerExec(20, () -> { });
                display.sleep();
            }
        }
    }

    /** Drags the paths over the empty part of the handler's panel, drops and picks a menu item. */
    private static void dropAndPick(DropHandler handler, List<Path> paths, String item) throws Exception {
        DragData.set(paths);
        DropTargetEvent e = over(handler.view, null);
        handler.onDragOver(e);
        // Over free space in the other panel, the offered operation is a move.
        assertEquals(DND.DROP_MOVE, e.detail);
        handler.showDropMenu(paths);
        DragData.clear();

        // showDropMenu leaves its menu on the control under this key, and the menu is found there.
        Menu menu = (Menu) handler.view.getControl().getData("nortania.popupMenu");
        // The menu is hidden, and its items are then driven directly through Selection events. The
        // empty text below is the separator.
        menu.setVisible(false);
        assertEquals(List.of("Move", "Copy", "", "Cancel"), Arrays.stream(menu.getItems()).map(i -> i.getText()).toList());
        Arrays.stream(menu.getItems()).filter(i -> i.getText().equals(item)).findFirst().orElseThrow()
                .notifyListeners(SWT.Selection, new Event());
    }

    @Test
    void dropMenuCopiesAndMovesIntoTheOtherPanel() throws Exception {
        FileManagerWindow window = openWindow();
        SyncView left = window.getView(0);
        SyncView right = window.getView(1);
        DropHandler handler = handlerOf(right);

        dropAndPick(handler, List.of(dir.resolve("left/a.txt")), "Copy");
        // The copy finishes asynchronously, so the test waits for the new row and for the session
        // to stop being busy.
        await(() -> names(right).contains("a.txt") && !window.getSession().isBusy());
        assertEquals("a", Files.readString(dir.resolve("right/a.txt")));
        assertTrue(Files.exists(dir.resolve("left/a.txt")));

        dropAndPick(handler, List.of(dir.resolve("left/sub")), "Move");
        // A move is complete only when the folder appears on the right and is gone from the left.
        await(() -> names(right).contains("sub") && !names(left).contains("sub"));
        assertEquals("x", Files.readString(dir.resolve("right/sub/x.txt")));
        assertFalse(Files.exists(dir.resolve("left/sub")));

        window.getShell().dispose();
    }

    @Test
    void dropIntoTheSourceFolderIsRefusedAndHoverOpensAFolder() throws Exception {
        FileManagerWindow window = openWindow();
        SyncView left = window.getView(0);
        DropHandler handler = handlerOf(left);
        List<Path> file = List.of(dir.resolve("left/a.txt"));

        DragData.set(file);
        for (DropTargetEvent e : List.of(over(left, null), over(left, "a.txt"))) {
            handler.onDragOver(e);
            assertEquals(DND.DROP_NONE, e.detail);
            // A refused drop leaves no drop marker behind to clear.
            assertFalse(left.clearDropMarker());
        }
        handler.showDropMenu(file);
        // For a refused drop no menu is ever created.
        assertNull(left.getControl().getData("nortania.popupMenu"));

        // A folder onto its own row is refused; a file onto that folder row is taken.
        for (Path dragged : List.of(dir.resolve("left/sub"), dir.resolve("left/a.txt"))) {
            DragData.set(List.of(dragged));
            DropTargetEvent e = over(left, "sub");
            handler.onDragOver(e);
            assertEquals(dragged.endsWith("sub") ? DND.DROP_NONE : DND.DROP_MOVE, e.detail);
        }

        // The property sets the hover delay to 100 ms, and it is cleared in finally so that other
        // tests are not affected.
        System.setProperty("dir.dnd.openFolderDelay", "100");
        try {
            // Resetting pendingDrop makes the next hover start a fresh wait.
            handler.pendingDrop = null;
            handler.onDragOver(over(left, "sub"));
            // The first hover only starts the delay, so the panel still shows left.
            assertEquals(dir.resolve("left"), ((FileResource) left.getSide().getRoot()).getDirectory());
            Thread.sleep(150);
            // After 150 ms, which is past the 100 ms delay, the next hover over sub opens it.
            handler.onDragOver(over(left, "sub"));
            assertEquals(dir.resolve("left/sub"), ((FileResource) left.getSide().getRoot()).getDirectory());
        } finally {
            System.clearProperty("dir.dnd.openFolderDelay");
            DragData.clear();
        }
        window.getShell().dispose();
    }

    @Test
    void sessionIsBusyWhileATransferRuns() throws Exception {
        FileManagerWindow window = openWindow();
        SyncSession session = window.getSession();
        OperationTracker tracker = new OperationTracker();
        // SessionListener is what links the tracker's operations to the session's busy flag.
        tracker.addCallback(new SessionListener(session, window.getShell()));
        int[] refreshed = {0};
        TransferTarget transfers = TransferTarget.create(tracker, window.getShell(), () -> refreshed[0]++);
        CompletableFuture<Void> release = new CompletableFuture<>();

        // The job blocks on release, which keeps the transfer running while busy is checked. It
        // returns a callback that calls refresh, and refresh is counted in refreshed.
        transfers.run("Copy", (source, dest) -> {
            release.join();
            return done -> transfers.refresh();
        });
        assertTrue(session.isBusy());
        release.complete(null);
        // Both the end of busy and exactly one refresh must be seen after the job is released.
        await(() -> !session.isBusy() && refreshed[0] == 1);
        window.getShell().dispose();
    }

    @Test
    void copierAndMoverHandleTrees() throws Exception {
        Path from = Files.createDirectories(dir.resolve("from/tree/deep"));
        Files.writeString(from.resolve("d.txt"), "d");
        Files.writeString(dir.resolve("from/f.txt"), "f");
        Path to = Files.createDirectories(dir.resolve("to"));
        OperationContext context = new OperationContext("Copy", new SyncSide(dir, path -> { }));
        OperationOptions options = new OperationOptions();
        var fs = FileSystems.getDefault();
        OperationRequest request = new OperationRequest(to, options, fs, fs, context);
        Set<Path> both = Set.of(dir.resolve("from/tree"), dir.resolve("from/f.txt"));

        FileCopier.copy(both, null, request, fs, context);
        assertEquals("d", Files.readString(to.resolve("tree/deep/d.txt")));
        assertEquals("f", Files.readString(to.resolve("f.txt")));
        assertTrue(Files.exists(dir.resolve("from/tree/deep/d.txt")));
        // An existing name is kept, and a folder does not go into itself.
        assertThrows(FileAlreadyExistsException.class, () -> FileCopier.copy(both, null, request, fs, context));
        OperationRequest inside = new OperationRequest(dir.resolve("from/tree/deep"), options, fs, fs, context);
        // Copying tree into its own descendant deep throws, and it creates nothing there.
        assertThrows(IOException.class, () -> FileCopier.copy(Set.of(dir.resolve("from/tree")), null, inside, fs, context));
        assertFalse(Files.exists(dir.resolve("from/tree/deep/tree")));

        Path moved = Files.createDirectories(dir.resolve("moved"));
        // Unlike the copy, the move removes both sources after their content arrives in moved.
        FileMover.move(both, null, moved, new OperationRequest(moved, options, fs, fs, context), options, fs, context);
        assertEquals("d", Files.readString(moved.resolve("tree/deep/d.txt")));
        assertFalse(Files.exists(dir.resolve("from/tree")));
        assertFalse(Files.exists(dir.resolve("from/f.txt")));
    }
}
