/*
 * Asks for a left and a right path in one dialog, checks them and starts the matching comparison.
 * The trimmed answers go to compare, which shows check's reason as a warning and stops. Otherwise
 * compare sends a pair of folders to DirectoryCompareLauncher and anything else to
 * FileCompareLauncher. check needs no UI, so it can be called on its own.
 */
package nortania;

import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.nortania.Application;

/**
 * Asks for two paths and compares them: two files as files, two folders as directories.
 */
public final class NewCompareLauncher {
  static final String TITLE = "New Compare";

  private NewCompareLauncher() {
  }

  /** {@code origin} is only handed on to the launcher. */
  public static void launch(@Nullable Object origin, @NotNull Application app, @NotNull ActionContext context) {
    // Both fields start empty. answer[0] is the left path and answer[1] the right one, in the
    // order of the labels.
    Dialogs.askPaths(context.shell, TITLE, new String[] {"Left:", "Right:"}, new String[] {"", ""},
            answer -> compare(origin, answer[0].trim(), answer[1].trim(), app, context));
  }

  private static void compare(@Nullable Object origin, String first, String second, Application app, ActionContext context) {
    final String refusal = check(first, second);
    if (refusal != null) {
      Dialogs.message(context.shell, TITLE, refusal, SWT.ICON_WARNING);
      return;
    }
    final Path left = Paths.get(first);
    final Path right = Paths.get(second);
    // Only the left side is tested, because check already made sure both paths are folders or
    // neither is.
    if (Files.isDirectory(left)) {
      DirectoryCompareLauncher.launch(origin, left, right, app, context);
    }
    else {
      FileCompareLauncher.launch(origin, left, right, false, app, context);
    }
  }

  /**
   * Why the two paths cannot be compared, or null when they can: both must name existing files,
   * or both existing folders.
   */
  @Nullable
  static String check(@NotNull String first, @NotNull String second) {
    // Entries are trimmed before this call, so an entry of only spaces arrives empty; for example,
    // "   " with "x" gives this message.
    if (first.isEmpty() || second.isEmpty()) return "Enter two paths to compare.";
    final Path left;
    final Path right;
    try {
      left = Paths.get(first);
      right = Paths.get(second);
    }
    catch (InvalidPathException e) {
      return "Not a valid path: " + e.getInput();
    }
    // The left path is checked first, so when both are missing only the left one is named.
    for (Path path : new Path[] {left, right}) {
      if (!Files.exists(path)) return "No such file or folder: " + path;
    }
    // For example, a file on the left with a folder on the right fails here, while two files or
    // two folders pass.
    if (Files.isDirectory(left) != Files.isDirectory(right)) return "Compare two files or two folders, not a file with a folder.";
    return null;
  }
}
