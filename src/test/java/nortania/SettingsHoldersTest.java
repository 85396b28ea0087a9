/*
 * Tests the holders that keep user data in Settings: bookmarks, external editors, path pairs and
 * color schemes, each reading and writing entries of a SettingsList or Settings taken from
 * MemorySettings. Holders are reopened on the same store, so the checks see what was stored rather
 * than what a holder kept in memory. The last test saves one MemorySettings holding all of them to
 * a properties file and loads it back.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsHoldersTest {
    @Test
    void bookmarksGetHomeDefaultWithShiftKeyAndReadNumberedNames() {
        MemorySettings settings = new MemorySettings();
        Bookmarks bookmarks = new Bookmarks(settings.getList("bookmarks"));
        // On an empty list addDefaults adds a Home bookmark with Shift+H and the user's home
        // directory as path.
        bookmarks.addDefaults();
        Bookmark home = (Bookmark) bookmarks.getBookmarks().getFirst();
        assertEquals("Home", home.getName());
        assertEquals(KeyStroke.create(SWT.SHIFT, 'H'), home.getKeyStroke());
        // The home folder itself is found; a path below it is not.
        assertTrue(bookmarks.containsPath(new FileResource(Paths.get(SystemInfo.userHome))));
        assertFalse(bookmarks.containsPath(new FileResource(Paths.get(SystemInfo.userHome, "no-such-dir"))));

        bookmarks.setBookmarks(List.of(new Bookmark("Work", Paths.get("/work"), 'w')));
        bookmarks.addDefaults();    // not empty: the user's list stays
        assertEquals(1, bookmarks.getBookmarks().size());
        // The lowercase 'w' given to the constructor comes back as 'W'.
        assertEquals('W', ((Bookmark) bookmarks.getBookmarks().getFirst()).getShortcut());

        // "1 Home" without a stored shortcut gives shortcut '1'; a stored 0 keeps the name whole.
        SettingsList store = settings.getList("raw");
        Settings numbered = store.add();
        numbered.put("name", "1 Home");
        numbered.put("path", "/home");
        Settings blocked = store.add();
        blocked.put("name", "2 Docs");
        blocked.put("path", "/docs");
        blocked.putInt("shortcut", 0);
        // An entry with no path is skipped on reading, so only two bookmarks come back.
        store.add().put("name", "no path");
        List list = new Bookmarks(store).getBookmarks();
        assertEquals(2, list.size());
        Bookmark first = (Bookmark) list.get(0);
        Bookmark second = (Bookmark) list.get(1);
        assertEquals("Home", first.getName());
        // The leading digit of "1 Home" becomes the shortcut and is cut from the name.
        assertEquals('1', first.getShortcut());
        assertEquals("2 Docs", second.getName());
        assertNull(second.getKeyStroke());
    }

    @Test
    void externalEditorsMatchGlobsAndKeepBuiltinLast() {
        SettingsList store = new MemorySettings().getList("editors");
        ExternalEditors editors = new ExternalEditors(store);
        // A new, empty store already holds the built-in entry, placed last.
        assertTrue(((EditorEntry) editors.getEditors().getLast()).isBuiltin());

        editors.setEditors(List.of(new EditorEntry("*.TXT", "vi", "file"), new EditorEntry("?.md", "code", "file")));
        ExternalEditors reopened = new ExternalEditors(store);    // adds the missing built-in entry
        assertEquals(3, reopened.getEditors().size());
        // The boolean decides whether *.TXT matches a.txt: with true it does, with false it does
        // not, while the lowercase ?.md matches b.md with false too. Every list ends with null,
        // the built-in entry's command, which matches any name.
        assertEquals(Arrays.asList(new EditorCommand("vi", "file"), null), reopened.findCommands("a.txt", true));
        assertEquals(Arrays.asList((Object) null), reopened.findCommands("a.txt", false));
        assertEquals(Arrays.asList(new EditorCommand("code", "file"), null), reopened.findCommands("b.md", false));
        // ? stands for exactly one character, so bb.md matches only the built-in entry.
        assertEquals(Arrays.asList((Object) null), reopened.findCommands("bb.md", false));
        new ExternalEditors(store);
        // Two set entries plus one built-in: reopening does not add the built-in a second time.
        assertEquals(3, store.getAll().size());    // a built-in entry is added only once

        Settings edited = new MemorySettings();
        PartConverter converter = new ExternalEditorConverter();
        // Both writes go to the same Settings, and reading back gives vi, so the later entry's
        // command is kept.
        converter.toPart(new EditorEntry("*"), edited);
        converter.toPart(new EditorEntry("*", "vi", "file"), edited);    // the built-in entry given a command
        assertEquals("vi", ((EditorEntry) converter.fromPart(edited)).getCommand());
    }

    @Test
    void pathPairAddedAgainIsStoredOnceAsMostRecent() {
        PathPairs pairs = new PathPairs(new MemorySettings());
        pairs.addPair(new PathPair("/a", "/b"));
        pairs.addPair(new PathPair("/c", "/d"));
        // Adding /a,/b again moves it after /c,/d instead of storing a second copy: the most
        // recent pair comes last.
        pairs.addPair(new PathPair("/a", "/b"));
        assertEquals(List.of(new PathPair("/c", "/d"), new PathPair("/a", "/b")), pairs.getPairs());
    }

    @Test
    void colorSchemeResetWritesDarkDefaultOnlyWhenNotCustomized() {
        assertTrue(ColorScheme.SCHEMES.keySet().containsAll(Set.of("Dark Default", "Light Default", "Classic NC")));
        Settings settings = new MemorySettings();
        assertEquals(0xFFFFFF, Colors.toRgb(new ColorScheme(settings).getBackground()));
        // On settings with nothing customized, resetToDefaults writes the Dark Default colors,
        // which a new ColorScheme on the same settings then reads.
        new ColorScheme(settings).resetToDefaults();
        ColorScheme dark = new ColorScheme(settings);
        assertEquals(0x282828, Colors.toRgb(dark.getBackground()));
        assertEquals(0x485394, Colors.toRgb(dark.getSelectionBackground()));

        ColorScheme classic = new ColorScheme(ColorScheme.SCHEMES.get("Classic NC").get());
        // The Classic NC settings count as customized, so reset leaves their background and
        // separator as they were.
        classic.resetToDefaults();
        assertEquals(0x000086, Colors.toRgb(classic.getBackground()));
        assertFalse(classic.getVerticalSeparator());
    }

    @Test
    void settingsRoundTripThroughTheFile(@TempDir Path dir) throws Exception {
        MemorySettings settings = new MemorySettings();
        // A space and an = inside a value must survive the properties file.
        settings.put("lastDir", "/tmp/a b=c");
        settings.putInt("count", 7);
        new Bookmarks(settings.getList("bookmarks")).setBookmarks(List.of(new Bookmark("Work", Paths.get("/work"), 'w')));
        PathPairs pairs = new PathPairs(settings);
        // Compared below with whatever PathPairs kept, so the check does not depend on how many of
        // the twelve it keeps.
        for (int i = 0; i < 12; i++) pairs.addPair(new PathPair("/l" + i, "/r" + i));
        settings.getList("empty").add();
        settings.getList("outer").add().getList("inner").add().put("key", "value");
        // The sub folder does not exist yet, so save has to create it.
        Path file = dir.resolve("sub/settings.properties");
        settings.save(file);

        MemorySettings loaded = MemorySettings.load(file);
        assertEquals("/tmp/a b=c", loaded.get("lastDir", null));
        assertEquals(7, loaded.get("count", 0));
        Bookmark work = (Bookmark) new Bookmarks(loaded.getList("bookmarks")).getBookmarks().getFirst();
        assertEquals("Work", work.getName());
        assertEquals(Paths.get("/work"), work.getPath());
        assertEquals('W', work.getShortcut());
        assertEquals(pairs.getPairs(), new PathPairs(loaded).getPairs());
        assertEquals(1, loaded.getList("empty").getAll().size());
        Settings outer = loaded.getList("outer").getAll().getFirst();
        assertEquals("value", outer.getList("inner").getAll().getFirst().get("key", null));

        // Loading a file that does not exist gives empty settings instead of failing.
        assertTrue(MemorySettings.load(dir.resolve("missing")).getList("bookmarks").isEmpty());
    }
}
