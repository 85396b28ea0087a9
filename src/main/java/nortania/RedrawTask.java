/*
 * Deferred step that hides the focus look. It acts only if it is still the handler's pending task,
 * focus is set and the widget is alive; it then clears itself, suppresses focus and redraws.
 */
package nortania;

/*default*/ class RedrawTask implements Runnable {
    /*default*/ final ToolbarEventHandler owner;

    RedrawTask(ToolbarEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.pendingTask == this && this.owner.toolbar.focusRect != null && this.owner.toolbar.focusItem != null && !this.owner.toolbar.isDisposed()) {
            this.owner.pendingTask = null;
            this.owner.toolbar.focusSuppressed = true;
            this.owner.toolbar.redraw();
        }
    }
}
