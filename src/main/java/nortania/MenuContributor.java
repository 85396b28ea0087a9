/*
 * Callback given the MenuCollector its entries go into.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Puts its entries into a menu when the menu is about to be shown.
 */
public interface MenuContributor {
  void fillMenu(@NotNull MenuCollector menu);
}
