/*
 * An accessible-control adapter for a Toolbar that answers only for the control itself
 * (CHILDID_SELF) and leaves requests about children to the adapter's defaults.
 */
package nortania;

import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.accessibility.AccessibleControlEvent;
import org.jetbrains.annotations.NotNull;

/**
 * Tells assistive technology that the custom-drawn control is a toolbar.
 */
/*default*/ final class ToolbarAccessibility extends AccessibleControlAdapter {
  @NotNull
  private final Toolbar toolbar;

  /*default*/ ToolbarAccessibility(@NotNull Toolbar toolbar) {
    this.toolbar = toolbar;
  }

  @Override
  public void getRole(AccessibleControlEvent event) {
    if (event.childID == ACC.CHILDID_SELF) {
      event.detail = ACC.ROLE_TOOLBAR;
    }
  }

  /**
   * The toolbar's own name is its tooltip, which names the item under the pointer.
   */
  @Override
  public void getValue(AccessibleControlEvent event) {
    // Skipped once the toolbar is disposed, because SWT throws when a disposed widget's tooltip is
    // read.
    if (event.childID == ACC.CHILDID_SELF && !this.toolbar.isDisposed()) {
      event.result = this.toolbar.getToolTipText();
    }
  }
}
