/*
 * A ToolbarButton with a fixed label, tooltip and icon that always reports a popup and opens a
 * menu on any click. With no menu of its own, it falls back to the owner's fillMenu, which is the
 * overflow case.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A button whose click opens a menu. Without a menu of its own it is the toolbar's overflow
 * button: it shows the hidden items, and is hidden itself unless the layout gives it room.
 */
/*default*/ final class ToolbarMenuButton extends ToolbarButton {
  @Nullable
  private final MenuContributor menu;
  @NotNull
  private final String text;
  @Nullable
  private final String tooltip;
  @Nullable
  private final ActionIcon icon;

  /*default*/ ToolbarMenuButton(@NotNull Toolbar owner, @Nullable MenuContributor menu, @NotNull String text, @Nullable String tooltip,
      @Nullable ActionIcon icon) {
    super(owner);
    this.menu = menu;
    this.text = text;
    this.tooltip = tooltip;
    this.icon = icon;
  }

  /*default*/ boolean isHidden() {
    return this.menu == null;
  }

  @Override
  @NotNull
  protected String getLabel() {
    return this.text;
  }

  @Override
  @Nullable
  protected ActionIcon getIcon() {
    return this.icon;
  }

  @Override
  @Nullable
  protected String getTooltip() {
    return this.tooltip;
  }

  @Override
  protected boolean hasPopup() {
    return true;
  }

  /**
   * Opens the menu below the button, on a click as on a long press.
   */
  @Override
  protected boolean handleClick(int x, int y, boolean arrowOnly) {
    // The menu is anchored at the button's bottom-left corner. The method always returns true, so
    // the press counts as handled, and on a long press the event handler ends the press.
    this.owner.showMenu(this.menu != null ? this.menu : this.owner::fillMenu, this.x, this.y + this.height);
    return true;
  }
}
