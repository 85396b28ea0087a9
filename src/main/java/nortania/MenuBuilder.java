/*
 * Hands a MenuItemBuilder, built over the given collector and context, to the callback. It then
 * completes the menu unless the callback already did, so completion happens exactly once.
 */
package nortania;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public final class MenuBuilder implements MenuContributor {

  private final ActionContext context;
  private final Consumer callback;

  public MenuBuilder(@NotNull ActionContext context, @NotNull Consumer callback) {
    this.context = context;
    this.callback = callback;
  }

  @Override
  public void fillMenu(@NotNull MenuCollector menu) {
    MenuItemBuilder builder = new MenuItemBuilder(menu, this.context);
    this.callback.accept(builder);
    if (!menu.isComplete()) {
      menu.complete();
    }
  }
}
