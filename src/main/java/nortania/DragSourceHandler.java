/*
 * Acts as the drag source for a file listing. On drag start it turns the dragged rows into local
 * paths and stores them in the shared DragData slot, which in-process drop listeners read
 * directly. When a native target asks for data, the same paths are handed over as file-name
 * strings. When the drag ends the slot is cleared and, if something was dropped, the side is
 * reloaded.
 */
package nortania;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;

class DragSourceHandler extends DragSourceAdapter
{
    DragSourceHandler(DropHandler handler, Transfer[] transfers)
    {
        this.handler = handler;
        this.transfers = transfers;
    }

    @Override
    public void dragStart(DragSourceEvent e)
    {
        // The drag is vetoed by default; only a fully valid selection below flips this back to
        // true.
        e.doit = false;

        // Dragging starts only when the side shows a local folder.
        if(!(handler.side.getRoot() instanceof FileResource localResource))
            return;

        // Intersecting keeps the view's row order and drops selected entries that the view does
        // not show.
        List<FileEntry> selection = new ArrayList<>(handler.view.getEntries());
        selection.retainAll(handler.side.getSelectedEntries());
        DropHit hit = handler.view.hitTest(e.x, e.y);
        if((hit != null) && !selection.isEmpty())
        {
            FileEntry cursorEntry = (FileEntry)hit.item;
            // Pressing on an unselected row drags just that row and makes it the new selection.
            if(!selection.contains(cursorEntry))
            {
                selection = Collections.singletonList(cursorEntry);
                handler.view.setSelection(false, selection);
            }

            List<Path> toDrag = new ArrayList<>(selection.size());
            for(FileEntry entry : selection)
            {
                // A parent link anywhere in the selection cancels the whole drag.
                if(entry.isParentLink())
                    return;

                Path path = localResource.getEntryPath(entry);
                toDrag.add(path);
            }

            DragData.set(toDrag);
            e.doit = true;
        }
    }

    @Override
    public void dragSetData(DragSourceEvent e)
    {
        boolean found = false;

        for(Transfer t : transfers)
        {
            if(t.isSupportedType(e.dataType))
                found = true;
        }

        if(!found)
        {
            e.doit = false;

            DropHandler.LOG.debug("drag set data - error");
            return;
        }

        // This is the default payload for the local transfer type, whose real data travels through
        // DragData.
        String[] toDrag = new String[] {""};
        e.data = toDrag;

        Object transferData = DragData.get();
        if((transferData instanceof List<?>) && FileTransfer.getInstance().isSupportedType(e.dataType))
        {
            List<Path> list = (List<Path>)transferData;
            toDrag = new String[list.size()];
            int index = 0;
            for(Path path : list)
            {
                toDrag[index] = path.toString();
                index++;
            }

            e.data = toDrag;
        }

        DropHandler.LOG.debug("drag set data");
    }

    @Override
    public void dragFinished(DragSourceEvent e)
    {
        DropHandler.LOG.debug("drag finished");

        DragData.clear();
        // Reload only after a real drop, so the listing reflects what the target did with the
        // files.
        if(!e.doit || (e.detail == DND.DROP_NONE))
            return;

        handler.side.reload();
    }

    final Transfer[] transfers;
    final DropHandler handler;
}
