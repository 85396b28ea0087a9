/*
 * add is bound to addAction, so filling it as a plain MenuModel does the same as filling it
 * directly. Submenus are opened with beginSubmenu and closed with endSubmenu.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A menu being built: actions, separators and nested submenus. complete() marks the menu as
 * finished; a collector is complete at most once.
 */
public interface MenuCollector extends MenuModel {
  void addAction(@NotNull MenuAction action);

  @Override
  default void add(@NotNull MenuAction action) {
    this.addAction(action);
  }

  void beginSubmenu(@NotNull String title);

  void endSubmenu();

  void complete();

  boolean isComplete();
}
