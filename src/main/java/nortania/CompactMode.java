/*
 * Reports whether compact toolbars are on. The system property is read on each call and defaults
 * to false.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Compact toolbars ask for no more width than the items that stay plus the overflow button.
 * Switched on with -Dtoolbar.compact=true.
 */
public final class CompactMode {
  private CompactMode() {
  }

  public static boolean isEnabled(@NotNull Toolbar toolbar) {
    return SystemInfo.getBoolean("toolbar.compact", false);
  }
}
