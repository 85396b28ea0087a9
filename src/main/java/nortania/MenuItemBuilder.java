/*
 * Passes actions and separators straight to the wrapped collector, offering only the MenuModel
 * operations plus the public context. Submenu and completion calls are not reachable through it.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * What a MenuBuilder's callback fills its menu through; context is where the menu was opened.
 */
public final class MenuItemBuilder implements MenuModel {
  @NotNull
  private final MenuCollector menu;
  @NotNull
  public final ActionContext context;

  public MenuItemBuilder(@NotNull MenuCollector menu, @NotNull ActionContext context) {
    this.menu = menu;
    this.context = context;
  }

  @Override
  public void add(@NotNull MenuAction action) {
    this.menu.addAction(action);
  }

  @Override
  public void addSeparator() {
    this.menu.addSeparator();
  }
}
