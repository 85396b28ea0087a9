/*
 * Base class for toolbar buttons: subclasses supply the label, icon and menu, and this class sizes
 * and paints them. measure works out the preferred size and the arrow width at a given scale.
 * setBounds must come after measure, because it places the arrow area from that width. paint draws
 * the frames, then the content through paintCustom, then the separator and popup symbol of the
 * arrow area.
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A toolbar button: an optional icon square, an optional label and, when it has a menu, the popup
 * symbol at its right end (the arrow area, starting at arrowOffsetX/arrowOffsetY from x/y).
 */
/*default*/ abstract class ToolbarButton extends ToolbarElement {
  /**
   * Space between the border and the content, and between icon and label, at scale 1.
   */
  private static final int PADDING = 4;
  private static final int GAP = 3;
  /**
   * paintCustom works the scale back out as imageSize / ICON_SIZE, so paint always passes
   * ICON_SIZE times the scale.
   */
  private static final int ICON_SIZE = 16;
  /**
   * Height of the strip along the bottom edge a CustomItemPainter may draw a bar into, at scale 1.
   */
  private static final int BAR_SIZE = 3;

  /*default*/ final Toolbar owner;
  /*default*/ int arrowOffsetX;
  /*default*/ int arrowOffsetY;
  /**
   * Set by measure, and 0 for a button without a menu. setBounds and paint use the value from the
   * last measure.
   */
  private int arrowWidth;

  /*default*/ ToolbarButton(@NotNull Toolbar owner) {
    this.owner = owner;
  }

  @NotNull
  protected abstract String getLabel();

  @Nullable
  protected ActionIcon getIcon() {
    return null;
  }

  protected boolean isTextVisible() {
    return true;
  }

  /**
   * The label shown beside the icon, or null when none is shown.
   */
  @Nullable
  protected final String getIconText() {
    String label = this.isTextVisible() ? this.getLabel() : null;
    // An empty label counts as none, so measure gives it no gap or width.
    return label == null || label.isEmpty() ? null : label;
  }

  protected boolean isSelectable() {
    return true;
  }

  /**
   * A button shown held down, such as a selected toggle.
   */
  protected boolean isDropDown() {
    return false;
  }

  protected boolean hasMenu() {
    return false;
  }

  /**
   * Hit-testing (arrowOnly false) also finds a disabled button with a menu, so that it can decide
   * about the press; only an enabled button is drawn pressed.
   */
  @Override
  protected boolean isPressable(boolean arrowOnly) {
    // With arrowOnly true, only a selectable button counts. With false, a button with a menu also
    // counts when it is not selectable.
    return this.isSelectable() || !arrowOnly && this.hasMenu();
  }

  @Override
  protected void measure(@NotNull GC gc, int scale) {
    int padding = PADDING * scale;
    int width = 0;
    int height = 0;
    if (this.getIcon() != null) {
      width = ICON_SIZE * scale;
      height = ICON_SIZE * scale;
    }

    String text = this.getIconText();
    if (text != null) {
      Point extent = gc.textExtent(text);
      // The gap is added only when an icon came first. Example at scale 2 with an icon and a label
      // 40 wide: 32 + 6 + 40 = 78.
      width += (width > 0 ? GAP * scale : 0) + extent.x;
      height = Math.max(height, extent.y);
    }

    // The arrow area is the popup symbol plus padding on both sides. At scale 1, a symbol 8 wide
    // gives 8 + 8 = 16.
    this.arrowWidth = this.hasMenu() ? gc.textExtent(Toolbar.popupSymbolText).x + 2 * padding : 0;
    this.prefWidth = width + 2 * padding + this.arrowWidth;
    // The vertical padding is one pixel less per side than the horizontal padding. At scale 1, a
    // 16-high icon gives 16 + 6 = 22.
    this.prefHeight = height + 2 * (padding - 1);
  }

  @Override
  protected void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
    // The arrow area is pinned to the right edge, so any extra width from the layout goes to the
    // content box.
    this.arrowOffsetX = width - this.arrowWidth;
    this.arrowOffsetY = 0;
  }

  /**
   * Hovered (pressed without focus) and selected buttons take the highlight colour and a line
   * border; a button held down with focus gets a second border inside the first.
   */
  @Override
  protected void paint(@NotNull GC gc, boolean pressed, boolean focused, int scale, Color lineColor, Color fill, @Nullable Color border,
      Color highlight) {
    ButtonPainter painter = new ButtonPainter(gc, scale, this.owner.getForeground(), lineColor);
    boolean down = pressed || this.isDropDown();
    // When not held down, the frame uses the fill colour and the border, which may be null.
    painter.paintFrame(this.x, this.y, this.width, this.height, down ? highlight : fill, down ? lineColor : border);
    if (focused) {
      painter.paintFrame(this.x + scale, this.y + scale, this.width - 2 * scale, this.height - 2 * scale, highlight, lineColor);
    }

    // Held down, the content moves one pixel down and right.
    int shift = focused ? scale : 0;
    // The content box excludes the arrow area. The shift moves only x and y, so the box keeps its
    // size.
    this.paintCustom(painter, this.x + shift, this.y + shift, this.width - this.arrowWidth, this.height, ICON_SIZE * scale,
        BAR_SIZE * scale, gc);
    if (this.arrowWidth > 0) {
      int arrowX = this.x + this.arrowOffsetX;
      gc.setForeground(lineColor);
      Toolbar.drawSeparatorLine(gc, arrowX, this.y + PADDING * scale, this.y + this.height - 1 - PADDING * scale);
      painter.paintText(Toolbar.popupSymbolText, arrowX + shift, this.y + shift, this.arrowWidth, this.height, this.isSelectable());
    }
  }

  /**
   * Draws the content into the box left of the arrow area: the icon square (blank, as no art
   * ships) and the label beside it.
   */
  protected void paintCustom(ButtonPainter painter, int x, int y, int width, int height, int imageSize, int barSize, GC gc) {
    String text = this.getIconText();
    if (text != null) {
      // Example at scale 2: imageSize 32 gives an icon offset of 32 + 3*32/16 = 38 and padding 8,
      // which match measure's GAP and PADDING at that scale.
      int iconWidth = this.getIcon() != null ? imageSize + GAP * imageSize / ICON_SIZE : 0;
      int padding = PADDING * imageSize / ICON_SIZE;
      painter.paintText(text, x + padding + iconWidth, y, width - 2 * padding - iconWidth, height, this.isSelectable());
    }
  }
}
