/*
 * Immutable pair of a folder path and a display name. LocationOpener names it after the path's
 * last element, or the whole path for a root.
 */
package nortania;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * A folder to show, with the name the user knows it by.
 */
public final class Location {
  @NotNull
  private final Path path;
  @NotNull
  private final String name;

  public Location(@NotNull Path path, @NotNull String name) {
    this.path = path;
    this.name = name;
  }

  @NotNull
  public Path getPath() {
    return path;
  }

  @NotNull
  public String getName() {
    return name;
  }
}
