/*
 * Holds one bookmark: a display name, a filesystem path and a one-character shortcut, which is
 * stored in upper case so that key matching ignores case.
 */
package nortania;

import java.nio.file.Path;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.Nullable;

public class Bookmark {
    String name;
    Path path;
    char shortcut;

    public Bookmark() {
    }

    public Bookmark(String name, Path path, char shortcut) {
        setAll(name, path, shortcut);
    }

    public void setAll(String name, Path path, char shortcut) {
        this.name = name;
        this.path = path;
        // Upper-casing here lets matchesKey compare an upper-cased key with a plain ==, e.g. 'h'
        // is stored as 'H'.
        this.shortcut = Character.toUpperCase(shortcut);
    }

    public String getName() {
        return name;
    }

    public Path getPath() {
        return path;
    }

    public char getShortcut() {
        return shortcut;
    }

    @Nullable
    public KeyStroke getKeyStroke() {
        // A zero shortcut means none was assigned, so there is no key stroke to offer.
        if (shortcut == 0) {
            return null;
        }
        return KeyStroke.create(SWT.SHIFT, shortcut);
    }

    /**
     * Returns true if c is equal to the bookmark shortcut, case-insensitive.
     */
    public boolean matchesKey(int c) {
        return Character.toUpperCase(c) == shortcut;
    }
}
