/*
 * Opens context menus built fresh each time. Both entry points end in PopupMenus.show, with a
 * PopupMenuContent that calls the filler, so the menu reflects the state at the moment it opens.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Context menus of controls, filled afresh each time they open.
 */
public final class ContextMenus {
  private ContextMenus() {
  }

  /**
   * Shows the menu at the mouse pointer now.
   */
  public static void show(@NotNull MenuFiller filler, @NotNull Control control) {
    // The cursor location is in display coordinates, like the MenuDetect point used by install.
    show(filler, control, control.getDisplay().getCursorLocation());
  }

  /**
   * Shows the filler's menu whenever the control asks for its context menu (right click or the
   * menu key).
   */
  public static void install(@NotNull Control control, @NotNull MenuFiller filler) {
    control.addListener(SWT.MenuDetect, (event) -> {
      // Clearing doit stops the control's own menu, so only the filler's menu appears.
      event.doit = false;
      show(filler, control, new Point(event.x, event.y));
    });
  }

  private static void show(MenuFiller filler, Control control, Point location) {
    PopupMenus.show(new PopupMenuContent(filler::fill, true, true), location, control);
  }
}
