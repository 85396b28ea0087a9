/*
 * A custom-drawn SWT composite that holds toolbar elements in insertion order, measures them with
 * a temporary GC, and places them side by side or stacked. Item property changes arrive through
 * one shared listener, which either redraws or calls markDirty; markDirty sets needsLayout, so the
 * next paint runs layoutItems before drawing. In horizontal mode, when elements do not fit,
 * separators are dropped from the end first. Popup-capable items are then moved behind an overflow
 * menu button and offered in its menu. Paint, resize, mouse and dispose events all go to one
 * ToolbarEventHandler. The package-private armed and focus fields are also read and set from
 * outside this class, for example by RedrawTask.
 */
package nortania;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.miratra.q.core.prop.BooleanProperty;
import com.miratra.q.core.prop.IntProperty;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Toolbar extends Composite {
  static final IntProperty popupTimeoutProp = new ToolbarPopupTimeoutProp();
  static final BooleanProperty longClickOnlyProp = new ToolbarLongClickPopupOnlyProp();
  /**
   * Picked by two operating-system checks; it is passed as the argument to the popup-symbol
   * property's getValue.
   */
  public static final String popupSymbol = (OperatingSystem.usesModifierArrowhead() ? "˅" : (OperatingSystem.usesSmallTriangle() ? "▾" /* U+25BE */ : "⌄"));
  /**
   * Used as the text of the dedicated overflow button.
   */
  static final String popupSymbolText = new ToolbarPopupSymbolProp().getValue(popupSymbol);
  static final boolean debugEnabled = SystemInfo.getBoolean("toolbar.debug", false);
  static final Logger logger = LoggerFactory.getLogger("q.toolbar");

  /*default*/ final List items = new ArrayList();
  /**
   * Elements moved into the overflow menu by the last horizontal layout; layoutWithOverflow
   * rebuilds it each time and fillMenu reads it.
   */
  private final Set hiddenItems = new HashSet();
  /*default*/ final ItemChangeListener itemListener;
  /*default*/ final boolean horizontal;
  /*default*/ final boolean popupEnabled;
  /**
   * Null unless requested in the constructor. It is not in items, so measuring, painting and
   * hit-testing handle it separately after the list.
   */
  private final ToolbarMenuButton overflowItem;
  /*default*/ boolean measuring;
  /*default*/ Consumer onItemClick;
  /**
   * Starts true so the first paint lays out. markDirty only sets it and redraws when it is false,
   * so repeated changes cause one redraw until paint clears it.
   */
  private boolean needsLayout = true;
  /*default*/ @Nullable ToolbarElement armedItem;
  /*default*/ @Nullable ToolbarElement focusItem;
  /*default*/ @Nullable Rectangle focusRect;
  /*default*/ boolean focusSuppressed;
  @Nullable
  private Color fillColor;
  @Nullable
  private Color borderColor;
  @Nullable
  private Color highlightColor;
  /**
   * Set when elements are added or measuring mode changes; refreshLayoutIfNeeded then re-measures
   * all visible elements and clears it.
   */
  private boolean layoutDirty;

  /**
   * Without withOverflowButton no dedicated button exists, and a trailing ToolbarMenuButton among
   * the items may take that role instead (see findOverflowItem).
   */
  public Toolbar(Composite parent, boolean withOverflowButton, boolean horizontal, boolean popupEnabled) {
    super(parent, SWT.DOUBLE_BUFFERED | SWT.NO_FOCUS | SWT.NO_RADIO_GROUP);
    this.horizontal = horizontal;
    this.popupEnabled = popupEnabled;
    this.setFont(SwtUtil.getFonts().getControlFont());
    this.overflowItem = withOverflowButton ? new ToolbarMenuButton(this, null, popupSymbolText, Texts.translate("Hidden toolbar items"), null) : null;
    ToolbarEventHandler handler = new ToolbarEventHandler(this);
    this.addListener(SWT.Paint, handler);
    this.addListener(SWT.Resize, handler);
    this.addListener(SWT.MouseEnter, handler);
    this.addListener(SWT.MouseExit, handler);
    this.addListener(SWT.MouseMove, handler);
    this.addListener(SWT.MouseDown, handler);
    this.addListener(SWT.MouseUp, handler);
    this.addListener(SWT.Dispose, handler);
    // Shared by every item's action. Enabled and selected changes only need a repaint, icon and
    // visibility changes alter sizes and go through markDirty, and icon text changes matter only
    // while measuring.
    this.itemListener = (property) -> {
      // A notification after disposal clears all items, which detaches this listener from each
      // action.
      if (this.isDisposed()) {
        this.reset();
      } else if ("Enabled".equals(property)) {
        this.redraw();
      } else if ("Selected".equals(property)) {
        this.redraw();
      } else if ("icon".equals(property)) {
        this.markDirty();
      } else if ("IconText".equals(property)) {
        if (this.measuring) {
          this.markDirty();
        }
      } else if ("visibility-changed".equals(property)) {
        this.markDirty();
      }

    };
    WidgetNames.set("toolbar", this);
    this.getAccessible().addAccessibleControlListener(new ToolbarAccessibility(this));
  }

  /**
   * changed is forwarded as the remeasure flag, so passing true makes every visible element
   * measure again.
   */
  @Override
  public Point computeSize(int widthHint, int heightHint, boolean changed) {
    // Each hint replaces its own dimension; SWT.DEFAULT leaves the calculated value.
    Point size = this.calculateSize(changed);
    if (widthHint != SWT.DEFAULT) {
      size.x = widthHint;
    }

    if (heightHint != SWT.DEFAULT) {
      size.y = heightHint;
    }

    return size;
  }

  public void addSpacer() {
    this.addElement(new ToolbarSeparator(this, ToolbarSeparator.SPACER));
  }

  public void addSeparator() {
    this.addElement(new ToolbarSeparator(this, ToolbarSeparator.LINE));
  }

  public void addStretchSeparator() {
    Preconditions.checkArgument(this.horizontal, "Stretching separators are only supported for horizontal toolbars.");
    this.addElement(new ToolbarSeparator(this, ToolbarSeparator.STRETCH));
  }

  /**
   * Registers the shared listener so later property changes of the action reach this toolbar;
   * clearItems removes it again through detach.
   */
  public void addItem(@NotNull MenuAction item) {
    this.addElement(new ToolbarItemView(this, item));
    item.addListener(this.itemListener);
    this.markDirty();
  }

  /**
   * Does nothing when already empty. After disposal it only detaches elements and skips the redraw
   * and tooltip calls on the dead widget.
   */
  public void reset() {
    if (!this.items.isEmpty()) {
      this.clearItems();
      if (!this.isDisposed()) {
        this.markDirty();
        this.setToolTipText("");
      }

    }
  }

  /**
   * Measuring mode decides whether icon-text changes trigger relayout, so a switch forces both a
   * re-measure and a relayout.
   */
  public void setMeasuring(boolean measuring) {
    if (this.measuring != measuring) {
      this.measuring = measuring;
      this.layoutDirty = true;
      this.markDirty();
    }

  }

  /**
   * When not already measuring, it switches into measuring mode for one forced measurement and
   * restores the flag in finally, even if measuring throws.
   */
  public int measureHeight() {
    if (this.measuring) {
      return this.calculateSize(false).y;
    } else {
      this.measuring = true;

      int height;
      try {
        height = this.calculateSize(true).y;
      } finally {
        this.measuring = false;
      }

      // Re-measures the visible elements after measuring is switched off again, so the cached
      // sizes are refreshed in normal mode.
      this.measureItems();
      return height;
    }
  }

  public void setFillColor(@Nullable Color fillColor) {
    this.fillColor = fillColor;
  }

  public void setBorderColor(@Nullable Color borderColor) {
    this.borderColor = borderColor;
  }

  public void setHighlightColor(@Nullable Color highlightColor) {
    this.highlightColor = highlightColor;
  }

  /*default*/ final void clearItems() {
    Iterator iterator = this.items.iterator();

    while (iterator.hasNext()) {
      ToolbarElement element = (ToolbarElement) iterator.next();
      element.detach();
      iterator.remove();
    }

    this.hiddenItems.clear();
    this.armedItem = null;
    this.focusItem = null;
    this.focusRect = null;
  }

  /*default*/ final void markDirty() {
    if (!this.needsLayout) {
      this.needsLayout = true;
      this.redraw();
    }

  }

  /**
   * Horizontal size sums preferred widths with a one-pixel gap between two non-empty neighbours,
   * takes the tallest height and adds 2. For example, widths 20, 0 and 30 give 20 + 0 + (1 + 30) =
   * 51.
   */
  private Point calculateSize(boolean remeasure) {
    boolean compact = CompactMode.isEnabled(this);
    this.refreshLayoutIfNeeded(remeasure);
    int width = 0;
    int height = 0;
    int keptWidth = 0;
    boolean overflowNeeded = false;
    if (this.horizontal) {
      ToolbarMenuButton menuButton = this.findOverflowItem();
      Iterator iterator = this.visibleItems().iterator();

      while (iterator.hasNext()) {
        ToolbarElement element = (ToolbarElement) iterator.next();
        // A trailing menu button that reports itself hidden adds nothing to the size.
        if (menuButton == null || element != menuButton || !menuButton.isHidden()) {
          int elementWidth = element.getPreferredWidth();
          width += separatorGap(width, elementWidth) + elementWidth;
          height = Math.max(height, element.getPreferredHeight());
          // keptWidth counts only what stays on the bar in compact mode. With a dedicated overflow
          // button, popup-capable items count as going into its menu instead.
          if (!(element instanceof ToolbarSeparator)) {
            if (this.overflowItem != null && element.hasPopup()) {
              overflowNeeded = true;
            } else {
              keptWidth += separatorGap(keptWidth, elementWidth) + elementWidth;
            }
          }
        }
      }

      height += 2;
      // Compact width is the kept width plus one gap pixel and the overflow button's width, when
      // anything would move into that button.
      if (compact) {
        width = keptWidth + (overflowNeeded ? 1 + this.overflowItem.getPreferredWidth() : 0);
      }

      // A trailing menu button is found only when no dedicated one exists; in compact mode its
      // width replaces the computed width.
      if (CompactMode.isEnabled(this)) {
        ToolbarElement lastMenuButton = this.findOverflowItem();
        if (lastMenuButton != null) {
          width = lastMenuButton.getPreferredWidth();
        }
      }
    } else {
      // Vertical size stacks heights with a one-pixel gap between elements, takes the widest
      // element and adds 2. For example, heights 10 and 12 give 10 + 1 + 12 = 23.
      ToolbarElement element;
      for (Iterator iterator = this.visibleItems().iterator(); iterator.hasNext(); width = Math.max(width, element.getPreferredWidth())) {
        element = (ToolbarElement) iterator.next();
        if (height > 0) {
          ++height;
        }

        height += element.getPreferredHeight();
      }

      width += 2;
    }

    return new Point(width, height);
  }

  private void layoutItems(boolean remeasure) {
    this.refreshLayoutIfNeeded(remeasure);
    Point size = this.getSize();
    List elements = this.visibleItems();
    int maxSize;
    Iterator iterator;
    ToolbarElement element;
    // The row height is the tallest visible element, and the dedicated overflow button is
    // preferred over a trailing menu button.
    if (this.horizontal) {
      ToolbarMenuButton menuButton = this.findOverflowItem();
      maxSize = 0;

      for (iterator = elements.iterator(); iterator.hasNext(); maxSize = Math.max(maxSize, element.getPreferredHeight())) {
        element = (ToolbarElement) iterator.next();
      }

      layoutWithOverflow(elements, this.hiddenItems, size.x, maxSize, this.overflowItem != null ? this.overflowItem
          : menuButton);
    } else {
      maxSize = 0;

      for (iterator = elements.iterator(); iterator.hasNext(); maxSize = Math.max(maxSize, element.getPreferredWidth())) {
        element = (ToolbarElement) iterator.next();
      }

      // Each child starts at x=1 with the widest width, so the column is even, followed by a
      // one-pixel gap below it.
      int top = 0;

      for (Iterator childIterator = elements.iterator(); childIterator.hasNext(); ) {
        ToolbarElement child = (ToolbarElement) childIterator.next();
        int childHeight = child.getPreferredHeight();
        child.setBounds(1, top, maxSize, childHeight);
        top += childHeight;
        ++top;
      }
    }

  }

  /**
   * Only flags re-measurement; the element gets its size on the next size calculation or forced
   * layout.
   */
  private void addElement(ToolbarElement element) {
    this.items.add(element);
    this.layoutDirty = true;
    this.setToolTipText("");
  }

  private void refreshLayoutIfNeeded(boolean force) {
    if (force || this.layoutDirty) {
      this.measureItems();
      this.layoutDirty = false;
    }

  }

  /**
   * The temporary GC is disposed in finally even if an element throws. The dedicated overflow
   * button is measured here because it is not in items.
   */
  private void measureItems() {
    int scale = GraphicsUtil.getScale(this);
    GC gc = new GC(this);

    try {
      Iterator iterator = this.visibleItems().iterator();

      while (iterator.hasNext()) {
        ToolbarElement element = (ToolbarElement) iterator.next();
        element.measure(gc, scale);
      }

      if (this.overflowItem != null) {
        this.overflowItem.measure(gc, scale);
      }
    } finally {
      gc.dispose();
    }

  }

  /**
   * Without a dedicated overflow button, a ToolbarMenuButton placed last among at least two
   * visible elements serves as one. With a dedicated button this returns null.
   */
  @Nullable
  private ToolbarMenuButton findOverflowItem() {
    List elements = this.visibleItems();
    if (this.overflowItem == null && elements.size() >= 2) {
      ToolbarElement last = (ToolbarElement) CollectionUtil.getLast(elements);
      return last instanceof ToolbarMenuButton ? (ToolbarMenuButton) last : null;
    } else {
      return null;
    }
  }

  /*default*/ void paint(Event event) {
    // Layout runs lazily here: the first paint after markDirty clears the flag and lays out with a
    // forced re-measure.
    if (this.needsLayout) {
      this.needsLayout = false;
      this.layoutItems(true);
    }

    int scale = GraphicsUtil.getScale(this);
    Color background = event.gc.getBackground();
    Color foreground = event.gc.getForeground();
    // Separator lines use a colour halfway between the current background and foreground.
    RGB lineRgb = SwtUtil.blend(background, foreground, 0.5D);
    Color lineColor = new Color(lineRgb);

    // At least one of fill and border colour must be set before painting; a missing fill or
    // highlight falls back to the background.
    Preconditions.checkState(this.fillColor != null || this.borderColor != null);
    Color fill = this.fillColor != null ? this.fillColor : background;
    Color highlight = this.highlightColor != null ? this.highlightColor : background;
    // Element painting may change the GC, so colours and state are restored in finally.
    int savedState = GraphicsUtil.saveState(event.gc);

    try {
      Iterator iterator = this.visibleItems().iterator();

      while (true) {
        ToolbarElement element;
        do {
          if (!iterator.hasNext()) {
            // The overflow button is painted last, and only when layout gave it a width.
            if (this.overflowItem != null && this.overflowItem.width > 0) {
              this.paintItem(this.overflowItem, scale, lineColor, fill, this.borderColor, highlight, event);
            }

            return;
          }

          element = (ToolbarElement) iterator.next();
        } while (element.width == 0);

        this.paintItem(element, scale, lineColor, fill, this.borderColor, highlight, event);
      }
    } finally {
      event.gc.setBackground(background);
      event.gc.setForeground(foreground);
      GraphicsUtil.restoreState(event.gc, savedState);
    }
  }

  private void paintItem(ToolbarElement element, int scale, Color lineColor, Color fill, @Nullable Color border, Color highlight,
      Event event) {
    // Pressed needs the armed, pressable element, and is dropped while another element holds
    // focus.
    boolean pressed = element == this.armedItem && element.isPressable(true);
    if (this.focusItem != null && element != this.focusItem) {
      pressed = false;
    }

    // The focus look also needs a focus rectangle and no suppression, which RedrawTask sets.
    boolean focused = this.focusRect != null && pressed && !this.focusSuppressed;
    element.paint(event.gc, pressed, focused, scale, lineColor, fill, border, highlight);
  }

  @Nullable
  /*default*/ ToolbarElement itemAt(int x, int y) {
    Point size = this.getSize();
    if (Ranges.contains(0, x, size.x) && Ranges.contains(0, y, size.y)) {
      Iterator iterator = this.visibleItems().iterator();

      while (iterator.hasNext()) {
        ToolbarElement element = (ToolbarElement) iterator.next();
        if (element.isPressable(false) && element.containsPoint(x, y)) {
          return element;
        }
      }

      if (this.overflowItem != null && this.overflowItem.containsPoint(x, y)) {
        return this.overflowItem;
      }
    }

    return null;
  }

  /**
   * Returns a new list on each call, filtered by isVisible. When the first or last entry in items
   * is not a separator, separators left exposed at that end by hidden items are trimmed. For
   * example, [A hidden, separator, B] gives [B], while [separator, A] keeps its leading separator.
   */
  private List visibleItems() {
    List visible = new ArrayList(this.items.stream().filter((element) -> {
      return ((ToolbarElement) element).isVisible();
    }).toList());
    ToolbarElement first = this.items.size() > 0 ? (ToolbarElement) this.items.getFirst() : null;
    ToolbarElement last = this.items.size() > 0 ? (ToolbarElement) this.items.getLast() : null;

    while (first != null && !(first instanceof ToolbarSeparator) && visible.size() > 0 && visible.getFirst() instanceof ToolbarSeparator) {
      visible.removeFirst();
    }

    while (last != null && !(last instanceof ToolbarSeparator) && visible.size() > 0 && visible.getLast() instanceof ToolbarSeparator) {
      visible.removeLast();
    }

    return visible;
  }

  /*default*/ final int getPadding() {
    return this.overflowItem != null ? 5 : 2;
  }

  /*default*/ final void showMenu(MenuContributor menu, int x, int y) {
    // Converts control-relative coordinates to display coordinates before opening the popup.
    Point location = this.toDisplay(x, y);
    PopupMenus.show(new PopupMenuContent(menu, false, false), location, this);
  }

  /*default*/ void fillMenu(@NotNull MenuCollector menu) {
    ToolbarMenuButton menuButton = this.findOverflowItem();
    Iterator iterator = this.visibleItems().iterator();

    while (iterator.hasNext()) {
      ToolbarElement element = (ToolbarElement) iterator.next();
      if (element == menuButton) {
        break;
      }

      if (!this.hiddenItems.contains(element) && !(element instanceof ToolbarSeparator)) {
        continue;
      }

      element.fillMenu(menu);
    }
  }

  private static void layoutWithOverflow(List elements, Set hidden, int availableWidth, int height, @Nullable ToolbarMenuButton menuButton) {
    // Hidden is rebuilt from scratch each call.
    hidden.clear();
    if (menuButton != null && menuButton.isHidden()) {
      // A hidden trailing menu button is collapsed to zero size at the right edge.
      hideItem(menuButton, availableWidth);
    }

    int totalWidth = 0;

    for (Iterator iterator = elements.iterator(); iterator.hasNext(); ) {
      ToolbarElement element = (ToolbarElement) iterator.next();
      int elementWidth = element.getPreferredWidth();
      totalWidth += separatorGap(totalWidth, elementWidth) + elementWidth;
    }

    // Without a menu button, or when everything fits, all elements are spread over the full width.
    if (totalWidth > availableWidth && menuButton != null) {
      Set removed = new HashSet();

      // first drop separators, starting from the end
      for (Iterator iterator = CollectionUtil.reversed(elements).iterator(); iterator.hasNext(); ) {
        ToolbarElement element = (ToolbarElement) iterator.next();
        if (element instanceof ToolbarSeparator) {
          int elementWidth = element.getPreferredWidth();
          // Removing an element also removes the gap before it. For example, with A=20,
          // separator=5 and B=30, the total of 57 drops to 51 once the separator goes.
          totalWidth -= separatorGap(totalWidth - elementWidth, elementWidth) + elementWidth;
          removed.add(element);
        }

        if (totalWidth <= availableWidth) {
          break;
        }
      }

      // If dropping separators is enough, the remaining elements share the full width and nothing
      // is hidden.
      if (totalWidth <= availableWidth) {
        distributeSpace(elements, removed, availableWidth, height);
        return;
      }

      // then move items into the overflow menu, starting from the end
      int menuButtonWidth = menuButton.getPreferredWidth();
      // The remaining items must fit to the left of the menu button, which is placed at
      // itemsWidth.
      int itemsWidth = availableWidth - menuButtonWidth;

      for (Iterator iterator = CollectionUtil.reversed(elements).iterator(); iterator.hasNext(); ) {
        ToolbarElement element = (ToolbarElement) iterator.next();
        // Here every separator is already removed, since the first pass ran to the end without
        // fitting. Items without a popup always stay on the bar.
        if (removed.contains(element) || !element.hasPopup()) {
          continue;
        }

        int elementWidth = element.getPreferredWidth();
        totalWidth -= separatorGap(totalWidth - elementWidth, elementWidth) + elementWidth;
        removed.add(element);
        hidden.add(element);
        // Stops as soon as the remaining items fit. If they never fit, every popup-capable item is
        // hidden and the rest may still exceed itemsWidth.
        if (totalWidth <= itemsWidth) {
          break;
        }
      }

      distributeSpace(elements, removed, itemsWidth, height);
      menuButton.setBounds(itemsWidth, 1, menuButtonWidth, height);
      return;
    }

    distributeSpace(elements, Set.of(), availableWidth, height);
  }

  /**
   * The first pass sums the widths and gaps of kept elements and counts the growable ones. The
   * second pass places them left to right at y=1, giving each growable element an equal share of
   * the leftover, and the last one also takes the division remainder. For example, 10 pixels over
   * 3 growable elements gives 3, 3 and 4; a negative leftover shrinks them the same way.
   */
  private static int distributeSpace(List elements, Set removed, int availableWidth, int height) {
    int growableCount = 0;
    int usedWidth = 0;

    for (Iterator iterator = elements.iterator(); iterator.hasNext(); ) {
      ToolbarElement element = (ToolbarElement) iterator.next();
      if (removed.contains(element)) {
        continue;
      }

      int elementWidth = element.getPreferredWidth();
      usedWidth += separatorGap(usedWidth, elementWidth) + elementWidth;
      if (element.isGrowable()) {
        ++growableCount;
      }
    }

    int remaining = availableWidth - usedWidth;
    int extraPerItem = growableCount > 0 ? remaining / growableCount : 0;
    int left = 0;
    Iterator iterator = elements.iterator();

    while (iterator.hasNext()) {
      ToolbarElement element = (ToolbarElement) iterator.next();
      if (removed.contains(element)) {
        // Removed elements get zero size at the right edge, which paint skips.
        hideItem(element, availableWidth);
      } else {
        int elementWidth = element.getPreferredWidth();
        int elementX = left + separatorGap(left, elementWidth);
        if (element.isGrowable()) {
          elementWidth += extraPerItem;
          remaining -= extraPerItem;
          --growableCount;
          if (growableCount == 0) {
            elementWidth += remaining;
          }
        }

        element.setBounds(elementX, 1, elementWidth, height);
        left = elementX + elementWidth;
      }
    }

    return left;
  }

  private static void hideItem(ToolbarElement element, int x) {
    element.setBounds(x, 1, 0, 0);
  }

  /*default*/ static void drawSeparatorLine(@NotNull GC gc, int x, int top, int bottom) {
    gc.drawLine(x, top, x, bottom);
  }

  /**
   * One pixel only when something precedes and the element has width, so the first element and
   * zero-width elements get no gap.
   */
  private static int separatorGap(int precedingWidth, int width) {
    return precedingWidth > 0 && width > 0 ? 1 : 0;
  }
}
