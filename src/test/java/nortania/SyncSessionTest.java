/*
 * Tests SyncSession, which follows two SyncSide panes built on real SWT widgets and treats one of
 * them as current. Activating a side makes it current and calls the SideListener, logged here as
 * "first" or "second" plus the wasSecond flag. Selection queries read the current side, location
 * and item-path queries a named side, in a fresh temporary folder for each test.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SyncSessionTest {
    /**
     * When true, a focused folder itself becomes the item path; cleared after each test.
     */
    private static final String INCLUDE_DIR = "fileManager.includeSelectedDir";

    @TempDir
    Path dir;
    private final Shell shell = new Shell(Display.getDefault());
    private final List<String> activations = new ArrayList<>();

    @AfterEach
    void tearDown() {
        System.clearProperty(INCLUDE_DIR);
        shell.dispose();
    }

    private SyncSession session(SyncSide first, SyncSide second) {
        return new SyncSession(first, second, new OperationTracker(), shell, new SideListener() {
            @Override
            public void onActivated(@NotNull SyncSide side, boolean wasSecond) {
                activations.add((side == first ? "first" : "second") + "/" + wasSecond);
            }

            @NotNull
            @Override
            public OperationOptions getOptions() {
                return new OperationOptions();
            }
        });
    }

    private static FileEntry focus(SyncSide side, String name) {
        FileEntry entry = side.getEntries().stream().filter(e -> e.getName().equals(name)).findFirst().orElseThrow();
        // The named entry becomes both the whole selection and the focused entry; orElseThrow
        // fails the test if the name is not listed.
        side.setSelection(List.of(entry), entry);
        return entry;
    }

    @Test
    void activationSwitchesTheCurrentSide() throws Exception {
        Files.writeString(dir.resolve("f.txt"), "x");
        SyncSide first = new SyncSide(dir, path -> { });
        // Neither folder exists, so the root falls back to the nearest existing ancestor, dir.
        SyncSide second = new SyncSide(dir.resolve("missing/deeper"), path -> { });
        SyncSession session = session(first, second);
        // Before any activation the first side is current.
        assertSame(first, session.getCurrent());
        assertEquals(dir, ((FileResource) second.getRoot()).getDirectory());    // nearest existing folder

        second.activate();
        assertSame(second, session.getCurrent());
        assertEquals(List.of(true, false), List.of(second.isActive(), first.isActive()));
        focus(second, "f.txt");
        assertEquals("f.txt", session.getSelectedEntry().getName());
        focus(first, "..");    // changes on the inactive side do not reach the session
        assertEquals("f.txt", session.getSelectedEntry().getName());

        first.activate();
        first.activate();
        assertSame(first, session.getCurrent());
        assertNull(session.getSelectedEntry());    // the parent link counts as no selection
        // second.activate() came from first (second/false), the next first.activate() from second
        // (first/true), and the repeated call, with first already current, still reached the
        // listener (first/false).
        assertEquals(List.of("second/false", "first/true", "first/false"), activations);
    }

    @Test
    void locationsAndItemPathsFollowTheFocus() throws Exception {
        Files.createDirectories(dir.resolve("sub"));
        Files.writeString(dir.resolve("f.txt"), "x");
        SyncSide first = new SyncSide(dir, path -> { });
        SyncSide second = new SyncSide(dir.resolve("sub"), path -> { });
        SyncSession session = session(first, second);

        focus(first, "f.txt");
        // A focused file gives its own path as location and its folder as item path.
        assertEquals(dir.resolve("f.txt"), session.getFirstLocation());
        assertEquals(dir, session.getFirstItemPath());
        focus(first, "sub");
        // A focused folder has no location, and without the property the item path stays the
        // containing folder.
        assertNull(session.getFirstLocation());
        assertEquals(dir, session.getFirstItemPath());
        assertNull(session.getSecondLocation());    // the parent link is focused there

        // With the property set, the focused folder itself is the item path; the parent link still
        // gives the current folder.
        System.setProperty(INCLUDE_DIR, "true");
        assertEquals(dir.resolve("sub"), session.getFirstItemPath());
        focus(first, "..");
        assertEquals(dir, session.getFirstItemPath());

        // While busy is set the session gives no item path.
        session.busy = true;
        assertNull(session.getFirstItemPath());
    }
}
