/*
 * Builds the three update-check messages and shows each one as a dialog on the UI thread of the
 * context's shell. UpdateCheck calls newerVersion, upToDate or unreachable from its background
 * thread. All three funnel into tell, which queues the dialog with the display's asyncExec, so
 * callers return at once.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/**
 * Tells the user the outcome of an update check. May be called from any thread; the message is
 * shown on the UI thread.
 */
public class Updater {
  static final String TITLE = "Check for Updates";

  @NotNull
  private final ProjectInfo project;

  public Updater(@NotNull ProjectInfo project) {
    this.project = project;
  }

  public void newerVersion(@NotNull String current, @NotNull String newest, @NotNull ActionContext context) {
    tell(context, SWT.ICON_INFORMATION, project.getName() + " " + newest + " is available (you have " + current
            + ").\nGet it from " + ProjectUrls.getUrl(project));
  }

  public void upToDate(@NotNull String current, @NotNull ActionContext context) {
    tell(context, SWT.ICON_INFORMATION, project.getName() + " " + current + " is up to date.");
  }

  public void unreachable(@NotNull String address, @NotNull String reason, @NotNull ActionContext context) {
    tell(context, SWT.ICON_WARNING, "The update server could not be reached:\n" + address + "\n" + reason);
  }

  private void tell(ActionContext context, int icon, String message) {
    // Returns early when the shell is already gone, because its display is no longer asked for.
    if (context.shell.isDisposed()) return;
    context.shell.getDisplay().asyncExec(() -> {
      // Checked again inside the task, because the shell may close between queuing and running.
      if (!context.shell.isDisposed()) {
        Dialogs.message(context.shell, TITLE, message, icon);
      }
    });
  }
}
