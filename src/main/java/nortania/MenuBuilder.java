package nortania;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public final class MenuBuilder implements MenuContributor {

  private final ActionContext model;
  private final Consumer menuBuilder;

  public MenuBuilder(@NotNull ActionContext model, @NotNull Consumer menuBuilder) {
    this.model = model;
    this.menuBuilder = menuBuilder;
  }

  /**
   * The callback fills the menu through a MenuItemBuilder. complete() is called afterwards only if
   * the callback has not already completed the menu.
   */
  @Override
  public void fillMenu(@NotNull MenuCollector menu) {
    MenuItemBuilder builder = new MenuItemBuilder(menu, this.model);
    this.menuBuilder.accept(builder);
    if (!menu.isComplete()) {
      menu.complete();
    }
  }
}
