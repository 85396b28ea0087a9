/*
 * Carries the shell that an action's dialogs attach to, as BrowserLauncher does for its error
 * message.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Where an action was started from: the window that dialogs and messages of the action belong to.
 */
public final class ActionContext {
  @NotNull
  public final Shell shell;

  public ActionContext(@NotNull Shell shell) {
    this.shell = shell;
  }
}
