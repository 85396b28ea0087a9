/*
 * Base for everything a Toolbar lays out and paints. Subclasses fill prefWidth and prefHeight in
 * measure, and the toolbar reads them through the getters. The toolbar then assigns the final box
 * through setBounds; painting and hit-testing use x, y, width and height from that box. The other
 * methods are defaults for an inert element: not growable, not pressable, no popup, no tooltip,
 * always visible, and ignoring clicks, menus and detach.
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*default*/ abstract class ToolbarElement {
  protected int prefWidth;
  protected int prefHeight;
  protected int x;
  protected int y;
  protected int width;
  protected int height;

  protected abstract void measure(@NotNull GC gc, int scale);

  protected abstract void paint(@NotNull GC gc, boolean pressed, boolean focused, int scale, Color lineColor, Color fill, @Nullable Color border, Color highlight);

  protected ToolbarElement() {
  }

  protected int getPreferredWidth() {
    return this.prefWidth;
  }

  protected int getPreferredHeight() {
    return this.prefHeight;
  }

  protected void setBounds(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  protected boolean isGrowable() {
    return false;
  }

  protected boolean containsPoint(int pointX, int pointY) {
    return Ranges.contains(this.x, pointX, this.x + this.width)
            && Ranges.contains(this.y, pointY, this.y + this.height);
  }

  protected boolean isPressable(boolean arrowOnly) {
    return false;
  }

  protected boolean handleClick(int x, int y, boolean arrowOnly) {
    return false;
  }

  @Nullable
  protected String getTooltip() {
    return null;
  }

  protected void detach() {
  }

  protected boolean handleMouseDown(int x, int y) {
    return false;
  }

  protected boolean hasPopup() {
    return false;
  }

  protected void fillMenu(MenuCollector menu) {
  }

  protected boolean isVisible() {
    return true;
  }
}
