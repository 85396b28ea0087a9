/*
 * Accepts files dropped from outside the program as a copy and turns the drop into the same menu
 * that a drag between panels offers. On drop, the dropped names become paths. Those paths sit in
 * DragData only while handler.onDragOver finds the target, and are cleared right after. The drag
 * state is ended on leave and on drop alike, and the menu is shown later only if onDragOver left a
 * drop operation set.
 */
package nortania;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;

/**
 * Drops of files from outside the program (FileTransfer). Their paths arrive only with the
 * drop; the drop target is then found as for a drag between the panels, and the same menu is
 * offered.
 */
final class FileDropListener extends DropTargetAdapter
{
    FileDropListener(DropHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void dragEnter(DropTargetEvent e)
    {
        // Entering and changing the operation get the same detail and feedback as moving over.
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
        // Copy, never move: the source keeps its files, and the menu does the move or copy.
        e.detail = ((e.operations & DND.DROP_COPY) != 0) ? DND.DROP_COPY : DND.DROP_NONE;
        e.feedback = DND.FEEDBACK_SELECT | DND.FEEDBACK_SCROLL;
    }

    @Override
    public void dragLeave(DropTargetEvent e)
    {
        LocalDropListener.endDrag(handler);
    }

    @Override
    public void drop(DropTargetEvent e)
    {
        // Anything but a non-empty String array of names is refused.
        if(!(e.data instanceof String[] names) || (names.length == 0))
        {
            e.detail = DND.DROP_NONE;
            return;
        }

        List<Path> paths = new ArrayList<>(names.length);
        for(String name : names)
            paths.add(Path.of(name));

        // onDragOver reads the paths from DragData.
        DragData.set(paths);
        // Reset first, so a detail still set afterwards can only come from onDragOver accepting a
        // target.
        e.detail = DND.DROP_NONE;
        handler.onDragOver(e);
        DragData.clear();

        LocalDropListener.endDrag(handler);
        if(e.detail == DND.DROP_NONE)
            return;

        e.detail = DND.DROP_COPY;
        // The drop reports a copy even when the menu later moves, so the source side never deletes
        // anything itself.
        LocalDropListener.showMenuLater(handler, paths);
    }

    private final DropHandler handler;
}
