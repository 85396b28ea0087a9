/*
 * Converts a Bookmark to and from one Settings node under the keys "name", "path" and "shortcut",
 * acting as the PartConverter that settings lists use to load and save bookmark entries.
 */
package nortania;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class BookmarkConverter implements PartConverter {
    public void write(@NotNull Bookmark bookmark, @NotNull Settings settings) {
        settings.put("name", bookmark.name);
        PathSettings.put("path", bookmark.path, settings);
        // The char is stored as its int code, and read casts the int back to char.
        settings.putInt("shortcut", bookmark.shortcut);
    }

    @Nullable
    public Bookmark read(@NotNull Settings settings) {
        String name = settings.get("name", null);
        Path path = PathSettings.get("path", settings);
        // An entry without a name or a path is dropped by returning null.
        if (name == null || path == null) return null;

        // Without a stored shortcut, a leading digit or letter followed by a space in the name,
        // e.g. "1 Home", is taken as the shortcut.
        char shortcut = (char) settings.get("shortcut", 0);
        // The has check keeps an explicitly stored zero from triggering name parsing; length > 2
        // leaves a name after the prefix, so "1 Home" gives shortcut '1' and name "Home", while "1
        // " stays unchanged.
        if (shortcut == 0 && name.length() > 2 && !settings.has("shortcut")) {
            char c1 = name.charAt(0);
            char c2 = name.charAt(1);
            if ((Bookmarks.isDigit(c1) || Bookmarks.isAsciiLetter(c1)) && c2 == ' ') {
                shortcut = c1;
                name = name.substring(2);
            }
        }
        return new Bookmark(name, path, shortcut);
    }

    @Override
    @Nullable
    public Object fromPart(@NotNull Settings settings) {
        return read(settings);
    }

    @Override
    public void toPart(@NotNull Object part, @NotNull Settings settings) {
        // Passing a part that is not a Bookmark fails here with a ClassCastException.
        write((Bookmark) part, settings);
    }
}
