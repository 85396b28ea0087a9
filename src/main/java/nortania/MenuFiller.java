/*
 * Functional interface, so a lambda can supply a menu's contents.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Fills a context menu (see ContextMenus).
 */
@FunctionalInterface
public interface MenuFiller {
  void fill(@NotNull MenuModel menu);
}
