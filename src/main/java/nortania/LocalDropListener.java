/*
 * SWT drop-target listener for drags from this program's panels. Hover events go to a DropHandler,
 * and dragEnter and dragOperationChanged are handled exactly like dragOver. Leaving or dropping
 * clears the handler's pending drop and the view's marker. A drop only queues the menu on the
 * display's async queue, so the menu opens after the drag has ended. The dragged paths are read on
 * drop and handed to the queued task.
 */
package nortania;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Drops of entries dragged from one of this program's panels (LocalTransfer; the paths are in
 * DragData): marks the target while dragging and offers the drop menu on the drop.
 */
final class LocalDropListener extends DropTargetAdapter
{
    LocalDropListener(DropHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void dragEnter(DropTargetEvent e)
    {
        dragOver(e);
    }

    @Override
    public void dragOperationChanged(DropTargetEvent e)
    {
        dragOver(e);
    }

    @Override
    public void dragOver(DropTargetEvent e)
    {
        // Refused unless onDragOver finds a target; the table only scrolls unless a row accepts.
        e.detail = DND.DROP_NONE;
        // The defaults are reset on every event, so an earlier acceptance never carries over to a
        // position the handler does not approve.
        e.feedback = DND.FEEDBACK_SCROLL;
        handler.onDragOver(e);
    }

    @Override
    public void dragLeave(DropTargetEvent e)
    {
        endDrag(handler);
    }

    @Override
    public void drop(DropTargetEvent e)
    {
        // Read now, because DragData no longer holds the paths by the time the queued menu runs.
        List<Path> paths = DragData.get();
        endDrag(handler);
        // Without paths the drop is refused, and no menu is queued.
        if(paths == null)
        {
            e.detail = DND.DROP_NONE;
            return;
        }

        showMenuLater(handler, paths);
    }

    /**
     * Clears the drop marker and the hover-to-open state.
     */
    static void endDrag(@NotNull DropHandler handler)
    {
        handler.pendingDrop = null;
        // Redraws only when a marker was actually removed.
        if(handler.view.clearDropMarker())
            handler.view.redraw();
    }

    /**
     * Shows the Move / Copy / Cancel menu once the drag has ended; DragData is cleared by then,
     * so the paths are passed on.
     */
    static void showMenuLater(@NotNull DropHandler handler, @NotNull List<Path> paths)
    {
        Control control = handler.view.getControl();
        control.getDisplay().asyncExec(() -> {
            // The control may be disposed between queuing and running, and then nothing is shown.
            if(!control.isDisposed())
                handler.showDropMenu(paths);
        });
    }

    private final DropHandler handler;
}
