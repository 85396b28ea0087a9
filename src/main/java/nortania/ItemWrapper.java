package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps a menu action into another one.
 */
public interface ItemWrapper {
  /**
   * Returns the MenuAction used in place of inner; never null.
   */
  @NotNull
  MenuAction wrapItem(@NotNull MenuAction inner, @NotNull ViewContext context);
}
