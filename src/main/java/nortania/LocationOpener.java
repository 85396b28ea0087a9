/*
 * Given a path, opens it at once through the application's navigator. Without one, it shows a
 * one-field dialog and opens whatever the user types. Both routes name the Location the same way.
 */
package nortania;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.nortania.Application;

/**
 * Shows a folder in the current panel, asking the user for it when none is given.
 */
public final class LocationOpener {
  private LocationOpener() {
  }

  public static void open(@Nullable Path path, @NotNull Application app, @NotNull ActionContext context) {
    if (path != null) {
      app.navigator.open(new Location(path, nameOf(path)), context);
    }
    else {
      ask(app.navigator, "Open Location", "", context);
    }
  }

  /** Asks for a folder, starting with {@code initial}; an empty answer changes nothing. */
  static void ask(@NotNull Navigator navigator, @NotNull String title, @NotNull String initial, @NotNull ActionContext context) {
    Dialogs.askPaths(context.shell, title, new String[] {"Folder:"}, new String[] {initial}, answer -> {
      // Surrounding whitespace is dropped before the empty check, so a blank answer also changes
      // nothing.
      final String text = answer[0].trim();
      if (text.isEmpty()) return;
      final Path path;
      try {
        // Paths.get only checks syntax, so a path that does not exist still reaches the navigator.
        path = Paths.get(text);
      }
      catch (InvalidPathException e) {
        // An unparseable path shows a warning and opens nothing.
        Dialogs.message(context.shell, title, "Not a valid path: " + text, SWT.ICON_WARNING);
        return;
      }
      navigator.open(new Location(path, nameOf(path)), context);
    });
  }

  private static String nameOf(Path path) {
    // getFileName is null for a root such as "/", so the full path serves as the name.
    final Path fileName = path.getFileName();
    return fileName != null ? fileName.toString() : path.toString();
  }
}
