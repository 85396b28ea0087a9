/*
 * Helpers for SWT drawing: a whole-number display scale, and packing of a GC's alpha, line width
 * and antialias settings into one int and back.
 */
package nortania;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class GraphicsUtil {
  private GraphicsUtil() {
  }

  /**
   * Whole-number scale of the control's display: 1 at 96 dpi (or less), 2 at 192 dpi.
   */
  public static int getScale(@NotNull Control control) {
    // Rounded to nearest: 144 dpi gives 1.5 and so 2, 120 dpi gives 1.25 and so 1.
    return Math.max(1, Math.round(control.getDisplay().getDPI().y / 96f));
  }

  /**
   * Packs the GC's alpha, line width and antialias settings into one int for restoreState.
   */
  public static int saveState(@NotNull GC gc) {
    // Bits 0-7 hold alpha, 8-15 the line width capped at 255, 16-17 antialias and 18-19 text
    // antialias; antialias values are stored plus 1 so SWT.DEFAULT (-1) fits in two bits.
    return gc.getAlpha() | Math.min(gc.getLineWidth(), 255) << 8 | (gc.getAntialias() + 1) << 16
        | (gc.getTextAntialias() + 1) << 18;
  }

  public static void restoreState(@NotNull GC gc, int state) {
    // Reverses saveState field by field; only these four settings are restored.
    gc.setAlpha(state & 0xff);
    gc.setLineWidth(state >> 8 & 0xff);
    gc.setAntialias((state >> 16 & 3) - 1);
    gc.setTextAntialias((state >> 18 & 3) - 1);
  }
}
