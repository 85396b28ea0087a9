/*
 * A toolbar element that takes no input, of one of three kinds fixed at construction. measure
 * gives it a size only along the toolbar's direction, and isGrowable lets the layout hand spare
 * space to a stretch. paint draws only the line kind, and fillMenu turns every kind into a menu
 * separator.
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Space between toolbar items: a blank spacer, a line, or a stretch that takes the spare width.
 * In a menu each kind becomes a separator.
 */
/*default*/ final class ToolbarSeparator extends ToolbarElement {
  static final int SPACER = 0;
  static final int LINE = 1;
  static final int STRETCH = 2;

  private final Toolbar toolbar;
  private final int kind;

  /*default*/ ToolbarSeparator(@NotNull Toolbar toolbar, int kind) {
    Preconditions.checkArgument(kind >= SPACER && kind <= STRETCH);
    this.toolbar = toolbar;
    this.kind = kind;
  }

  /**
   * A stretch measures zero and grows; the others take a fixed size along the toolbar.
   */
  @Override
  protected void measure(@NotNull GC gc, int scale) {
    // At scale 2, a line takes 18 pixels and a spacer 12. The cross size is 0, so the row or
    // column thickness comes from the other elements.
    int size = this.kind == LINE ? 9 * scale : this.kind == SPACER ? 6 * scale : 0;
    this.prefWidth = this.toolbar.horizontal ? size : 0;
    this.prefHeight = this.toolbar.horizontal ? 0 : size;
  }

  @Override
  protected boolean isGrowable() {
    return this.kind == STRETCH;
  }

  @Override
  protected void paint(@NotNull GC gc, boolean pressed, boolean focused, int scale, Color lineColor, Color fill, @Nullable Color border,
      Color highlight) {
    if (this.kind != LINE) {
      return;
    }

    gc.setLineWidth(scale);
    gc.setForeground(lineColor);
    int inset = 4 * scale;
    if (this.toolbar.horizontal) {
      // A horizontal toolbar gets a vertical line through the element's middle and a vertical
      // toolbar gets a horizontal one, each inset 4 pixels per scale at both ends.
      Toolbar.drawSeparatorLine(gc, this.x + this.width / 2, this.y + inset, this.y + this.height - 1 - inset);
    } else {
      gc.drawLine(this.x + inset, this.y + this.height / 2, this.x + this.width - 1 - inset, this.y + this.height / 2);
    }
  }

  @Override
  protected void fillMenu(MenuCollector menu) {
    menu.addSeparator();
  }
}
