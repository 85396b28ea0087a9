/*
 * Lets code on any thread run a task on a shell's UI thread by handing the work on to SwtUtil.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public final class UiThread {
  private UiThread() {
  }

  /**
   * Queues the task on the shell's UI thread from any thread; it is skipped once the shell is
   * disposed.
   */
  public static void asyncExec(@NotNull Runnable task, @NotNull Shell shell) {
    SwtUtil.asyncExec(task, shell);
  }
}
