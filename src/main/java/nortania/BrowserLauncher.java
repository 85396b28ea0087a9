/*
 * Hands a URL to the desktop's associated program through SWT's Program.launch, and shows an error
 * message on the action's shell when launch returns false.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.program.Program;
import org.jetbrains.annotations.NotNull;

/**
 * Opens web pages in the host's browser.
 */
public final class BrowserLauncher {
  private BrowserLauncher() {
  }

  /** Opens {@code url}; when no program takes it, says so in a message titled {@code title}. */
  public static void open(@NotNull String url, @NotNull String title, @NotNull ActionContext context) {
    if (!Program.launch(url)) {
      Dialogs.message(context.shell, title, "No web browser could be started for\n" + url, SWT.ICON_ERROR);
    }
  }
}
