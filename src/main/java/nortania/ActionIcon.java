/*
 * Names an action's icon; this class holds only the name and loads no image.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The icon of an action, by name. No art ships with the program: a button with an icon reserves
 * a blank square for it.
 */
public final class ActionIcon {
  @NotNull
  public final String name;

  public ActionIcon(@NotNull String name) {
    this.name = name;
  }
}
