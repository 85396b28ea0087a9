/*
 * Smallest menu-filling interface: actions and separators, kept in the order they are added.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A menu that actions are added to in order.
 */
public interface MenuModel {
  void add(@NotNull MenuAction action);

  /**
   * Separators at the start or end of a menu, or next to another separator, are not shown.
   */
  void addSeparator();
}
