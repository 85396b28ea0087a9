/*
 * Holds a command's display state and tells listeners by property name when it changes. Subclasses
 * supply execute; callers use run, which skips a disabled action without notice. Title and icon
 * setters fire every time, but enabled and selected fire only on a real change. Tooltip and toggle
 * changes fire nothing.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A command shown on a toolbar or in a menu. run() calls execute() when the action is enabled.
 */
public abstract class MenuAction {
  private final String name;
  private String title;
  @Nullable
  private String tooltip;
  @Nullable
  private ActionIcon icon;
  private boolean enabled = true;
  private boolean selected;
  private boolean toggle;
  private final List<ItemChangeListener> listeners = new ArrayList<>();

  protected MenuAction(@NotNull String name) {
    this.name = name;
    // The title starts as the name, so a new action always has one.
    this.title = name;
  }

  protected abstract void execute();

  public final void run() {
    // A disabled action returns without effect.
    if (this.enabled) {
      this.execute();
    }
  }

  @NotNull
  public String getName() {
    return this.name;
  }

  @NotNull
  public String getTitle() {
    return this.title;
  }

  public void setTitle(@NotNull String title) {
    this.title = title;
    this.fire("IconText");
  }

  @Nullable
  public String getTooltip() {
    return this.tooltip;
  }

  public void setTooltip(@Nullable String tooltip) {
    this.tooltip = tooltip;
  }

  @Nullable
  public ActionIcon getIcon() {
    return this.icon;
  }

  public void setIcon(@Nullable ActionIcon icon) {
    this.icon = icon;
    this.fire("icon");
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public void setEnabled(boolean enabled) {
    if (this.enabled != enabled) {
      this.enabled = enabled;
      this.fire("Enabled");
    }
  }

  public boolean isSelected() {
    return this.selected;
  }

  public void setSelected(boolean selected) {
    if (this.selected != selected) {
      this.selected = selected;
      this.fire("Selected");
    }
  }

  public boolean isToggle() {
    return this.toggle;
  }

  public void setToggle(boolean toggle) {
    this.toggle = toggle;
  }

  public void addListener(@NotNull ItemChangeListener listener) {
    // Duplicates are allowed; a listener added twice is called twice.
    this.listeners.add(listener);
  }

  public void removeListener(@NotNull ItemChangeListener listener) {
    // Removes only one occurrence.
    this.listeners.remove(listener);
  }

  protected void fire(@NotNull String property) {
    // Iterates a copy, so a listener may add or remove listeners during the notification without a
    // ConcurrentModificationException.
    for (ItemChangeListener listener : new ArrayList<>(this.listeners)) {
      listener.itemChanged(property);
    }
  }
}
