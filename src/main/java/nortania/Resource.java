/*
 * Exposes only the path text, as a non-null String.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * What a panel shows: a location with a path.
 */
public interface Resource {
    @NotNull
    String getPath();
}
