/*
 * Immutable pairing of a folder path with its ProjectInfo; getName derives a display name from the
 * path.
 */
package nortania;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * The folder the user works in, with the project whose configuration applies there.
 */
public final class Workspace {
  @NotNull
  private final Path path;
  @NotNull
  private final ProjectInfo project;

  public Workspace(@NotNull Path path, @NotNull ProjectInfo project) {
    this.path = path;
    this.project = project;
  }

  /** The folder's own name, or the whole path for a root. */
  @NotNull
  public String getName() {
    // For /data/ws this gives "ws". A root such as / has no file name, so the whole path string is
    // used.
    final Path fileName = path.getFileName();
    return fileName != null ? fileName.toString() : path.toString();
  }

  @NotNull
  public Path getPath() {
    return path;
  }

  @NotNull
  public ProjectInfo getProject() {
    return project;
  }
}
