/*
 * Shows a popup menu for a control and keeps only the latest one alive. The menu is stored in the
 * control's data under MENU_KEY, and the previous one is disposed when the next opens.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

public final class PopupMenus {
  /**
   * Data key of the control's last popup menu, which the next one replaces.
   */
  static final String MENU_KEY = "nortania.popupMenu";

  private PopupMenus() {
  }

  /**
   * Fills a new popup menu of the control and shows it at the display location. An empty menu is
   * not shown. The menu stays until the control shows its next one or is disposed, so that its
   * items still get their selection after it closes.
   */
  public static void show(@NotNull PopupMenuContent content, @NotNull Point location, @NotNull Control control) {
    Object previous = control.getData(MENU_KEY);
    // A stored value that is not a Menu, or one already disposed, is left as it is.
    if (previous instanceof Menu old && !old.isDisposed()) {
      old.dispose();
    }

    Menu menu = new Menu(control);
    // Stored before filling, so even an empty menu replaces the old one and is disposed on the
    // next show. The menu is also stored if fill throws.
    control.setData(MENU_KEY, menu);
    content.fill(menu);
    // An empty menu is not shown but stays stored until the next show.
    if (menu.getItemCount() == 0) {
      return;
    }

    // The location is in display coordinates.
    menu.setLocation(location);
    menu.setVisible(true);
  }
}
