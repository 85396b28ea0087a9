/*
 * Turns an action title into the text shown for it, by stripping mnemonic ampersands and, on a
 * toolbar, one trailing ellipsis.
 */
package nortania;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActionTexts {
  private ActionTexts() {
  }

  /**
   * The title without mnemonic markers ("&amp;&amp;" stays one "&amp;"). On a toolbar a trailing
   * ellipsis is dropped too, e.g. "&amp;Open..." gives "Open" there and "Open..." in a menu.
   */
  @NotNull
  public static String getDisplayText(@NotNull String title, @NotNull ActionPlace place, @Nullable Control control) {
    StringBuilder text = new StringBuilder(title.length());
    for (int i = 0; i < title.length(); i++) {
      char c = title.charAt(i);
      // A lone '&' is dropped and the character after it is kept, so "Sa&ve" gives "Save"; a
      // trailing single '&' vanishes.
      if (c == '&') {
        if (i + 1 < title.length() && title.charAt(i + 1) == '&') {
          text.append('&');
          // Skipping the second '&' keeps it from starting a new marker. For example, "&&&x" gives
          // "&" from the pair, then drops the lone '&', then keeps 'x', giving "&x".
          i++;
        }
      } else {
        text.append(c);
      }
    }

    String result = text.toString();
    if (place == ActionPlace.toolBar) {
      if (result.endsWith("...")) {
        result = result.substring(0, result.length() - 3);
      } else if (result.endsWith("\u2026")) {
        result = result.substring(0, result.length() - 1);
      }
    }
    return result;
  }
}
