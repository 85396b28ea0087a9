/*
 * Opens a location in the file manager window. The path is made absolute and normalized, checked
 * for existence, and then handed to the window's showFolder. setWindow must have been called
 * before open, or the null check throws.
 */
package nortania;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows locations in the current panel of the File Manager window (a file focused in its folder).
 */
public final class Navigator {
  @Nullable
  private FileManagerWindow window;

  /** The window is built after the application, so it is handed in once it exists. */
  public void setWindow(@NotNull FileManagerWindow window) {
    this.window = window;
  }

  public void open(@NotNull Location location, @NotNull ActionContext context) {
    // Normalizing removes "." and ".." parts, so the warning and the window both get the resolved
    // path; for example, "a/../b" ends in "b".
    final Path path = location.getPath().toAbsolutePath().normalize();
    if (!Files.exists(path)) {
      Dialogs.message(context.shell, "Open Location", "\"" + location.getName() + "\" does not exist:\n" + path, SWT.ICON_WARNING);
      return;
    }
    // Throws NullPointerException when setWindow was never called.
    Preconditions.checkNotNull(window).showFolder(path);
  }
}
