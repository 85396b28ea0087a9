/*
 * A callback that takes the new folder's path.
 */
package nortania;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * Told of a new folder.
 */
public interface PathListener {
    void pathChanged(@NotNull Path path);
}
