/*
 * One listener handles the toolbar's paint, resize, mouse and dispose events, and it shares press
 * state with the toolbar through focusItem, focusRect, focusSuppressed and armedItem. A left press
 * records the element and schedules onLongClick on the display timer. Because endPress or a new
 * press replaces pendingTask, a stale timer callback sees a different task and returns. On
 * release, the click goes to the element only if the pointer is over the element that was pressed.
 */
package nortania;

import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Paints and lays out the toolbar and turns mouse input into clicks. A press arms the element under
 * the pointer (focusItem, drawn held down); releasing over it clicks it. Held for
 * toolbar.popupLongClickTimeout ms, the press ends: the focus highlight goes (RedrawTask) and an
 * element with a menu opens it (a long click), so the release clicks nothing.
 */
/*default*/ final class ToolbarEventHandler implements Listener {
  @NotNull
  /*default*/ final Toolbar toolbar;
  /**
   * The task for the press in progress; a task that is no longer pending does nothing.
   */
  @Nullable
  /*default*/ RedrawTask pendingTask;

  /*default*/ ToolbarEventHandler(@NotNull Toolbar toolbar) {
    this.toolbar = toolbar;
  }

  @Override
  public void handleEvent(Event event) {
    switch (event.type) {
      case SWT.Paint -> this.toolbar.paint(event);
      case SWT.Resize -> this.toolbar.markDirty();
      case SWT.MouseEnter, SWT.MouseMove -> this.onMouseMove(event.x, event.y);
      // Leaving the control only disarms. A held press keeps focusItem, so coming back over that
      // element arms it again through onMouseMove.
      case SWT.MouseExit -> this.setArmed(null);
      case SWT.MouseDown -> this.onMouseDown(event);
      case SWT.MouseUp -> this.onMouseUp(event);
      case SWT.Dispose -> {
        // Clearing the task makes any scheduled long-click callback return early.
        this.pendingTask = null;
        this.toolbar.reset();
      }
      default -> {
      }
    }
  }

  /**
   * While a press is held only the pressed element can be armed, and the tooltip stays.
   */
  private void onMouseMove(int x, int y) {
    ToolbarElement element = this.toolbar.itemAt(x, y);
    if (this.toolbar.focusItem != null) {
      this.setArmed(element == this.toolbar.focusItem ? element : null);
      return;
    }

    this.setArmed(element);
    String tooltip = element != null ? element.getTooltip() : null;
    // Set only when it changes, so moving within one element does not reset the tooltip.
    if (!Objects.equals(tooltip, this.toolbar.getToolTipText())) {
      this.toolbar.setToolTipText(tooltip);
    }
  }

  private void onMouseDown(Event event) {
    // Only the left button starts a press; onMouseUp ignores other buttons the same way.
    if (event.button != 1) {
      return;
    }

    ToolbarElement element = this.toolbar.itemAt(event.x, event.y);
    // The element may take the press itself, e.g. a press on the arrow opens the menu at once.
    if (element == null || element.handleMouseDown(event.x, event.y)) {
      return;
    }

    this.toolbar.focusItem = element;
    this.toolbar.focusRect = new Rectangle(element.x, element.y, element.width, element.height);
    this.toolbar.focusSuppressed = false;
    this.toolbar.armedItem = element;
    this.toolbar.redraw();
    // A new task for each press; the callback compares this instance with pendingTask to learn
    // whether the press is still current.
    RedrawTask task = new RedrawTask(this);
    this.pendingTask = task;
    int x = event.x;
    int y = event.y;
    // The element and coordinates are captured now, so the long click acts on the pressed element
    // at the press point even if the pointer has moved.
    this.toolbar.getDisplay().timerExec(Toolbar.popupTimeoutProp.getValue(), () -> this.onLongClick(task, element, x, y));
  }

  private void onLongClick(RedrawTask task, ToolbarElement element, int x, int y) {
    if (this.pendingTask != task || this.toolbar.isDisposed()) {
      return;
    }

    task.run();
    // If the element handled the long click, the press ends here, and the later release finds no
    // focusItem and clicks nothing. Otherwise focusItem stays, and a release over it still clicks.
    if (this.toolbar.popupEnabled && element.handleClick(x, y, true)) {
      this.endPress();
      this.toolbar.armedItem = null;
    }
  }

  private void onMouseUp(Event event) {
    if (event.button != 1) {
      return;
    }

    // Read before endPress clears it.
    ToolbarElement pressed = this.toolbar.focusItem;
    this.endPress();
    ToolbarElement element = this.toolbar.itemAt(event.x, event.y);
    this.toolbar.armedItem = element;
    this.toolbar.redraw();
    if (pressed != null && pressed == element) {
      pressed.handleClick(event.x, event.y, false);
    }
  }

  private void endPress() {
    this.pendingTask = null;
    this.toolbar.focusItem = null;
    this.toolbar.focusRect = null;
    this.toolbar.focusSuppressed = false;
    this.toolbar.redraw();
  }

  private void setArmed(@Nullable ToolbarElement element) {
    if (this.toolbar.armedItem != element) {
      this.toolbar.armedItem = element;
      this.toolbar.redraw();
    }
  }
}
