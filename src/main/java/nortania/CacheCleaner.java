/*
 * Clears a map on the given executor instead of the caller's thread, and then calls every reset
 * listener registered by anyone on that same worker thread.
 */
package nortania;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

/**
 * Empties a cache on a worker thread and then tells the registered ResetListeners.
 */
public final class CacheCleaner {
  /**
   * The static list is shared by all callers; copy-on-write keeps a listener that is added during
   * a clear from disturbing the loop.
   */
  private static final List<ResetListener> listeners = new CopyOnWriteArrayList<>();

  private CacheCleaner() {
  }

  public static void addResetListener(@NotNull ResetListener listener) {
    listeners.add(listener);
  }

  public static void clear(@NotNull Map<?, ?> cache, @NotNull Executor executor, @NotNull ActionContext context) {
    executor.execute(() -> {
      cache.clear();
      // Listeners run only after the map is empty, on the executor's thread and not the UI thread.
      for (ResetListener listener : listeners) {
        listener.onReset();
      }
    });
  }
}
