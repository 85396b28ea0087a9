package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Creates an element for the given context and id.
 */
public interface ElementFactory {
  /**
   * Must return a non-null element for every id it is asked for.
   */
  @NotNull
  ViewElement createElement(@NotNull ViewContext context, @NotNull String id);
}
