/*
 * Chooses between opening a location straight through the Navigator and asking the user first
 * through LocationOpener. LocationOpener is handed the navigator, a title and the path text as the
 * starting value.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Opens a location through a Navigator, optionally letting the user change it first.
 */
public final class NavigatorSupport {
  private NavigatorSupport() {
  }

  /**
   * With {@code ask} set, the user first sees the location's path in a prompt and may edit it;
   * otherwise the location is shown at once.
   */
  public static void open(@NotNull Navigator navigator, @NotNull Location location, boolean ask, @NotNull ActionContext context) {
    if (ask) {
      // The prompt's title is "Show " followed by the location's name, and it starts from the
      // location's full path text.
      LocationOpener.ask(navigator, "Show " + location.getName(), location.getPath().toString(), context);
    }
    else {
      navigator.open(location, context);
    }
  }
}
