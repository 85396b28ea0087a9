/*
 * Tags SWT widgets with a name stored as widget data under KEY. Setting a name again replaces the
 * earlier one.
 */
package nortania;

import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;

public final class WidgetNames {
  /**
   * Data key under which a widget keeps its name.
   */
  public static final String KEY = "name";

  private WidgetNames() {
  }

  /**
   * Names the widget, so that it can be found in the widget tree (e.g. by tests or when logging).
   */
  public static void set(@NotNull String name, @NotNull Widget widget) {
    widget.setData(KEY, name);
  }
}
