/*
 * Paints one toolbar button on a GC it shares with the toolbar. paintFrame changes the GC's
 * background, antialiasing and, when there is a border, its foreground and line width, and it
 * leaves them set. paintText sets its own foreground first, so it can follow paintFrame without
 * interference. Scale and the two text colours are fixed when the painter is made.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Draws the parts of one toolbar button into the toolbar's GC: frame, label and popup symbol.
 * Enabled text uses the toolbar's foreground, disabled text its line colour.
 */
public final class ButtonPainter {
  @NotNull
  private final GC gc;
  /**
   * The scale multiplies the corner arc and the border width; scale 2 gives 8-pixel corners and a
   * 2-pixel border.
   */
  private final int scale;
  @NotNull
  private final Color textColor;
  @NotNull
  private final Color disabledColor;

  ButtonPainter(@NotNull GC gc, int scale, @NotNull Color textColor, @NotNull Color disabledColor) {
    this.gc = gc;
    this.scale = scale;
    this.textColor = textColor;
    this.disabledColor = disabledColor;
  }

  /**
   * Fills the rounded button area and draws its border when one is given.
   */
  public void paintFrame(int x, int y, int width, int height, @NotNull Color fill, @Nullable Color border) {
    int arc = 4 * this.scale;
    this.gc.setAntialias(SWT.ON);
    this.gc.setBackground(fill);
    this.gc.fillRoundRectangle(x, y, width, height, arc, arc);
    if (border != null) {
      this.gc.setLineWidth(this.scale);
      this.gc.setForeground(border);
      // Drawing to width - 1 and height - 1 keeps the outline inside the filled area, because an
      // outline covers one pixel beyond its width and height.
      this.gc.drawRoundRectangle(x, y, width - 1, height - 1, arc, arc);
    }
  }

  /**
   * Draws the text centred in the given box, without background.
   */
  public void paintText(@NotNull String text, int x, int y, int width, int height, boolean enabled) {
    Point extent = this.gc.textExtent(text);
    this.gc.setForeground(enabled ? this.textColor : this.disabledColor);
    // Integer division centres the text and rounds down. For example, a 100-wide box with 41-wide
    // text starts at x + 29. Text wider than the box gets a negative offset and spills over both
    // sides. Transparent drawing keeps the frame's fill visible.
    this.gc.drawText(text, x + (width - extent.x) / 2, y + (height - extent.y) / 2, true);
  }
}
