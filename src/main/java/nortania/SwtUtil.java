/*
 * Gathers SWT helpers: posting work to a widget's UI thread, blending colours channel by channel,
 * and one shared Fonts object that answers with the system font.
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;

public final class SwtUtil {
  private static final Fonts fonts = new Fonts();

  private SwtUtil() {
  }

  /**
   * Runs the task later on the widget's UI thread, unless the widget is disposed by then. May be
   * called from any thread; does nothing if the widget is already disposed.
   */
  public static void asyncExec(@NotNull Runnable task, @NotNull Widget widget) {
    // getDisplay and asyncExec throw on disposed objects, so both are checked before posting.
    if (widget.isDisposed()) {
      return;
    }

    Display display = widget.getDisplay();
    if (display.isDisposed()) {
      return;
    }

    display.asyncExec(() -> {
      // Checked again when the task runs, since the widget may be disposed between posting and
      // running.
      if (!widget.isDisposed()) {
        task.run();
      }
    });
  }

  /**
   * Mixes two colours: fraction 0 gives first, 1 gives second.
   */
  @NotNull
  public static RGB blend(@NotNull Color first, @NotNull Color second, double fraction) {
    return new RGB(mix(first.getRed(), second.getRed(), fraction), mix(first.getGreen(), second.getGreen(), fraction),
        mix(first.getBlue(), second.getBlue(), fraction));
  }

  private static int mix(int first, int second, double fraction) {
    // Rounds per channel: mixing 0 and 255 at fraction 0.5 gives round(127.5) = 128. Fractions are
    // not clamped.
    return (int) Math.round(first + (second - first) * fraction);
  }

  @NotNull
  public static Fonts getFonts() {
    return fonts;
  }

  /**
   * The fonts controls are drawn with.
   */
  public static final class Fonts {
    private Fonts() {
    }

    /**
     * The system font of the current display.
     */
    @NotNull
    public Font getControlFont() {
      // On the UI thread Display.getCurrent is non-null; from other threads the default display
      // answers.
      return Display.getCurrent() != null ? Display.getCurrent().getSystemFont() : Display.getDefault().getSystemFont();
    }
  }
}
