/*
 * Supplies a menu source that may change; default registration ignores listeners.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LazyMenuSource {
  @Nullable
  MenuSource getMenuSource();

  default void addChangeListener(@NotNull Runnable listener) {
  }
}
