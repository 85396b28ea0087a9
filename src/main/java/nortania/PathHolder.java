/*
 * A one-slot box for a path: a method sets an extra result, and the caller reads it afterwards
 * with get. It can be set back to null.
 */
package nortania;

import java.nio.file.Path;

import org.jetbrains.annotations.Nullable;

/**
 * A mutable path, for methods that hand a second result back; null until set.
 */
public final class PathHolder {
    @Nullable
    private Path path;

    @Nullable
    public Path get() {
        return path;
    }

    public void set(@Nullable Path path) {
        this.path = path;
    }
}
