/*
 * Converts between a Path and its text in the settings store. get parses the text with the default
 * file system and returns null for text that does not parse; put stores toString or removes the
 * key.
 */
package nortania;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stores a path as its text.
 */
public final class PathSettings {
    private PathSettings() {
    }

    /**
     * The stored path, or null when none is stored or the text is not a path here.
     */
    @Nullable
    public static Path get(@NotNull String key, @NotNull Settings settings) {
        // A null default makes a missing key read as null.
        String text = settings.get(key, null);
        if (text == null) return null;
        try {
            return Paths.get(text);
        } catch (InvalidPathException e) {
            return null;
        }
    }

    /**
     * A null path removes the key.
     */
    public static void put(@NotNull String key, @Nullable Path path, @NotNull Settings settings) {
        settings.put(key, path != null ? path.toString() : null);
    }
}
