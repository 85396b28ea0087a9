/*
 * Builds an SWT popup menu from a MenuContributor's calls. fill pushes the root menu and lets the
 * contributor add actions, separators and submenus. menus and cascades are parallel stacks, so new
 * items always go into the menu on top. A separator is held as a pending flag and written only
 * when a later item arrives in the same menu, which drops leading, repeated and trailing
 * separators. fill is not re-entrant.
 */
package nortania;

import java.util.ArrayDeque;
import java.util.Deque;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

/**
 * The content of a popup menu and the SWT-backed collector that builds it. This one class serves
 * as the MenuCollector handed to MenuContributors, the MenuModel handed to MenuCreators and the
 * parameter of MenuFillers. A separator is only put between two items of the same menu, and an
 * empty submenu is removed.
 */
public final class PopupMenuContent implements MenuCollector {
  @NotNull
  private final MenuContributor contributor;
  /**
   * With mnemonics, "&amp;" in a title marks the mnemonic; otherwise titles are shown as written.
   */
  private final boolean mnemonics;
  /**
   * Shows each action's tooltip on its menu item.
   */
  private final boolean tooltips;
  /**
   * The top is the menu being filled, and the root stays at the bottom.
   */
  private final Deque<Menu> menus = new ArrayDeque<>();
  /**
   * Holds one cascade item per open submenu, popped together with its menu.
   */
  private final Deque<MenuItem> cascades = new ArrayDeque<>();
  /**
   * Set by addSeparator and cleared by the next item, the end of a submenu, or complete. It is
   * never written out on its own.
   */
  private boolean separatorPending;
  private boolean complete;

  public PopupMenuContent(@NotNull MenuContributor contributor, boolean mnemonics, boolean tooltips) {
    this.contributor = contributor;
    this.mnemonics = mnemonics;
    this.tooltips = tooltips;
  }

  /**
   * Lets the contributor fill the given empty menu, then completes it unless the contributor did.
   */
  public void fill(@NotNull Menu menu) {
    // A non-empty stack means a fill is already running.
    Preconditions.checkState(this.menus.isEmpty());
    this.menus.push(menu);
    try {
      this.contributor.fillMenu(this);
      if (!this.isComplete()) {
        this.complete();
      }
    } finally {
      // Cleared even when the contributor throws, so the next fill passes the empty-stack check.
      this.menus.clear();
      this.cascades.clear();
    }
  }

  @Override
  public void addAction(@NotNull MenuAction action) {
    Menu menu = this.current();
    this.flushSeparator(menu);
    // Toggle actions become check items so that their selection state can be shown.
    MenuItem item = new MenuItem(menu, action.isToggle() ? SWT.CHECK : SWT.PUSH);
    // The menu is passed so that the display text can be resolved against the menu's parent.
    item.setText(this.toItemText(action.getTitle(), menu));
    item.setEnabled(action.isEnabled());
    if (action.isToggle()) {
      item.setSelection(action.isSelected());
    }

    if (this.tooltips && action.getTooltip() != null) {
      item.setToolTipText(action.getTooltip());
    }

    // Every selection of the item runs the action.
    item.addListener(SWT.Selection, (event) -> action.run());
  }

  @Override
  public void addSeparator() {
    // Only a flag, so several calls in a row still give at most one separator.
    this.separatorPending = true;
  }

  @Override
  public void beginSubmenu(@NotNull String title) {
    Menu parent = this.current();
    // A separator pending before a submenu goes above its cascade item.
    this.flushSeparator(parent);
    MenuItem cascade = new MenuItem(parent, SWT.CASCADE);
    cascade.setText(this.toItemText(title, parent));
    Menu submenu = new Menu(parent);
    cascade.setMenu(submenu);
    this.cascades.push(cascade);
    this.menus.push(submenu);
  }

  @Override
  public void endSubmenu() {
    // The root menu cannot be ended, so more endSubmenu calls than beginSubmenu calls throw.
    Preconditions.checkState(this.menus.size() > 1);
    Menu submenu = this.menus.pop();
    MenuItem cascade = this.cascades.pop();
    // A trailing separator of the submenu is dropped.
    this.separatorPending = false;
    // An empty submenu loses its cascade item, so the parent shows no entry that leads nowhere.
    if (submenu.getItemCount() == 0) {
      cascade.dispose();
    }
  }

  /**
   * A separator asked for after the last item is dropped.
   */
  @Override
  public void complete() {
    // Nothing checks this flag before adding, so items can still be added after complete.
    this.separatorPending = false;
    this.complete = true;
  }

  @Override
  public boolean isComplete() {
    return this.complete;
  }

  private Menu current() {
    // Adding outside fill throws here, because no menu is on the stack.
    Preconditions.checkState(!this.menus.isEmpty());
    return this.menus.peek();
  }

  private void flushSeparator(Menu menu) {
    int count = menu.getItemCount();
    // Example: A, separator, separator, B gives A | B. A separator at the top of a menu (count 0)
    // or right after another separator is not written.
    if (this.separatorPending && count > 0 && (menu.getItem(count - 1).getStyle() & SWT.SEPARATOR) == 0) {
      new MenuItem(menu, SWT.SEPARATOR);
    }
    // Cleared even when nothing was written, so a skipped separator does not carry over to a later
    // item.
    this.separatorPending = false;
  }

  private String toItemText(String title, Menu menu) {
    // Without mnemonics, each "&" is doubled so SWT shows it as text instead of underlining the
    // next letter; for example, "Save & Close" appears as written. With mnemonics, the title is
    // passed on raw.
    return this.mnemonics ? title : ActionTexts.getDisplayText(title, ActionPlace.popupMenu, menu.getParent()).replace("&", "&&");
  }
}
