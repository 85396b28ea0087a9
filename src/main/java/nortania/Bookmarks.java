/*
 * Wraps a settings list of bookmarks and loads and saves whole lists through one shared
 * BookmarkConverter. It seeds default entries when the list is empty, and it offers the ASCII
 * character tests that the converter uses to parse a shortcut from a name.
 */
package nortania;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class Bookmarks {
    private static final PartConverter converter = new BookmarkConverter();

    private final SettingsList store;

    public Bookmarks(@NotNull SettingsList store) {
        this.store = store;
    }

    @NotNull
    public List getBookmarks() {
        return store.load(converter);
    }

    public void setBookmarks(@NotNull List bookmarkList) {
        store.save(bookmarkList, converter);
    }

    public boolean containsPath(Resource resource) {
        // Only file resources can match. The store is asked for an entry whose "path" value equals
        // the resource's path string.
        if (!(resource instanceof FileResource)) return false;
        String path = resource.getPath();
        return store.find("path", path) != null;
    }

    /**
     * Initializes Bookmarks if they haven't been initialized yet.
     */
    public void addDefaults() {
        // A list with even one entry skips seeding, so existing entries are not replaced.
        if (!store.isEmpty()) return;    // Bookmark list is initialized

        List list = new ArrayList();
        list.add(new Bookmark("Home", Paths.get(SystemInfo.userHome), 'H'));

        Path path = Paths.get(SystemInfo.userHome, "Downloads");
        // Downloads is added only when that directory exists, so the defaults hold one or two
        // bookmarks: 'H' and possibly 'D'.
        if (Files.isDirectory(path)) {
            list.add(new Bookmark("Downloads", path, 'D'));
        }
        setBookmarks(list);
    }

    public static boolean isDigit(int c) {
        return Numbers.isInRange('0', c, '9');
    }

    public static boolean isAsciiLetter(int c) {
        return Numbers.isInRange('A', c, 'Z') || Numbers.isInRange('a', c, 'z');
    }
}
