/*
 * Compares a fixed snapshot of path pairs again. For each pair in order, run starts a directory
 * comparison when both paths are existing directories and a file comparison otherwise, and it
 * passes the same target and context each time.
 */
package nortania;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.miratra.nortania.Application;

/**
 * Compares pairs of paths again: two folders as directories, anything else as files.
 */
public final class TaskExecutor {
  private final ActionContext context;
  private final Application target;
  private final List<PathPair> tasks;

  public TaskExecutor(@NotNull ActionContext context, @NotNull Application target, @NotNull List<PathPair> tasks) {
    this.context = context;
    this.target = target;
    // List.copyOf takes a snapshot, so later changes to the caller's list do not affect run. It
    // also rejects null elements.
    this.tasks = List.copyOf(tasks);
  }

  public void run(@NotNull ExecutionMode mode) {
    for (PathPair pair : tasks) {
      final Path left = Paths.get(pair.from);
      final Path right = Paths.get(pair.to);
      // Files.isDirectory is false for a missing path, so a pair with a missing side, or a file
      // against a folder, goes to the file comparison.
      if (Files.isDirectory(left) && Files.isDirectory(right)) {
        DirectoryCompareLauncher.launch(null, left, right, target, context);
      }
      else {
        FileCompareLauncher.launch(null, left, right, false, target, context);
      }
    }
  }
}
