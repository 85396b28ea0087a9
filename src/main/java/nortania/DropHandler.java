/*
 * Wires drag and drop for one side's file view: it registers the view as drag source and as drop
 * target for native file lists and in-process drags, and decides where a hovering drag would land.
 * onDragOver reads the paths stored in DragData, hit-tests the cursor and records the result in
 * dropIndex, which is a row index, -1 for the folder itself, or Integer.MIN_VALUE for no target.
 * pendingDrop tracks hovering over one folder row long enough to open it. showDropMenu later
 * reuses dropIndex to offer move or copy actions, which reach back into the transfers, side and
 * view fields.
 */
package nortania;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class DropHandler
{
    public static void install(SyncView view, SyncSide side, TransferTarget transfers, SideListener listener)
    {
        DropHandler self = new DropHandler(view, side, transfers, listener);
        self.registerDragSource();
        self.registerFileDrop();
        self.registerWorkspaceDrop();
    }

    private DropHandler(SyncView view, SyncSide side, TransferTarget transfers, SideListener listener)
    {
        this.view = view;
        this.side = side;
        this.transfers = transfers;
        this.listener = listener;
    }

    private void registerDragSource()
    {
        DragSource dragSource = new DragSource(view.getControl(), DND.DROP_MOVE | DND.DROP_COPY | DND.DROP_LINK | DND.DROP_DEFAULT);
        Transfer[] transfers = new Transfer[] {
            LocalTransfer.getInstance(),
            FileTransfer.getInstance()
        };

        dragSource.setTransfer(transfers);
        dragSource.addDragListener(new DragSourceHandler(this, transfers));
    }

    private void registerFileDrop()
    {
        DropTargets.register(view.getControl(), FileTransfer.getInstance(), new FileDropListener(this));
    }

    private void registerWorkspaceDrop()
    {
        DropTargets.register(view.getControl(), LocalTransfer.getInstance(), new LocalDropListener(this));
    }

    void onDragOver(DropTargetEvent e)
    {
        Object transferData = DragData.get();
        if(!(transferData instanceof List<?>))
            return;

        // Also updates dropIndex and pendingDrop as a side effect.
        int operations = findDropIndex((List<?>)transferData, toControlPoint(e));
        if(operations != DND.FEEDBACK_NONE)
            e.feedback |= operations;

        boolean needsRedraw;
        // Only Integer.MIN_VALUE reaches this branch, since findDropIndex stores nothing else
        // below -1; -1 still shows the marker.
        if((dropIndex < 0) && (dropIndex != -1))
        {
            needsRedraw = view.clearDropMarker();
        }
        else
        {
            // Any valid target forces a move, overriding the operation the platform picked.
            e.detail = DND.DROP_MOVE;
            needsRedraw = view.showDropMarker(dropIndex, DropMarker.ON_ROW);
        }

        if(needsRedraw)
            view.redraw();
    }

    private int findDropIndex(@NotNull List<?> paths, @NotNull Point position)
    {
        int operations = DND.FEEDBACK_NONE;
        // Integer.MIN_VALUE marks that there is no valid drop target
        int dropIndex = Integer.MIN_VALUE;

        DropHit hit = view.hitTest(position.x, position.y);
        if(hit != null)
        {
            // A hit item must be one of the view's entries, so a negative index means the view and
            // its entry list disagree.
            int index = view.getEntries().indexOf(hit.item);
            Invariants.check(index >= 0);

            int feedback = computeDropFeedback(paths, index);

            // Feedback 0 selects the row visually; 1 means a hover wait is still running, and that
            // gets no select feedback.
            if(feedback >= 0)
            {
                dropIndex = index;
                if(feedback == 0)
                    operations = DND.FEEDBACK_SELECT;
            }
        }
        else
        {
            // Empty space outside the rows targets the current folder itself, recorded as -1.
            int feedback = computeDropFeedback(paths, -1);

            if(feedback >= 0)
                dropIndex = -1;
        }

        this.dropIndex = dropIndex;
        return operations;
    }

    private int computeDropFeedback(@NotNull List<?> transferData, int index)
    {
        PathHolder targetHolder = new PathHolder();
        boolean canDrop = canDropInto(transferData, index, targetHolder);
        // pendingDrop is updated even when the drop is refused, so hovering can still open the
        // folder under the cursor.
        pendingDrop = makeDropTarget(targetHolder.get(), index);

        if(!canDrop)
            return -1;

        // Example: the cursor rests on folder row 3 while its PendingDrop is still waiting, so 1
        // is returned; otherwise 0.
        return ((pendingDrop != null) && pendingDrop.isWaiting()) ? 1 : 0;
    }

    private boolean canDropInto(@NotNull List<?> transferData, int index, PathHolder target)
    {
        if(transferData.isEmpty())
            return false;

        if(!(side.getRoot() instanceof FileResource targetResource))
            return false;

        // The current directory is the hint that makeDropTarget uses to build the hovered folder's
        // path.
        target.set(targetResource.getDirectory());
        Path targetFolder = resolveDropFolder(targetResource, index);
        if(targetFolder == null)
            return false;

        for(Object o : transferData)
        {
            if(!(o instanceof Path))
                return false;

            Path path = (Path)o;
            // Refuses dropping an item onto itself or back into the folder that already holds it;
            // e.g. dragging /a/b/f over empty space in /a/b yields false.
            if(Objects.equals(path, targetFolder) || Objects.equals(path.getParent(), targetFolder))
                return false;
        }

        return true;
    }

    @Nullable
    private PendingDrop makeDropTarget(Path targetHint, int index)
    {
        // No hint means canDropInto returned before it found a local root.
        if(targetHint == null)
            return null;

        FileEntry entry = getEntryAt(index);
        if((entry == null) || !entry.isDirectory())
            return null;

        Path target;
        // The parent link leads to the current folder's parent; at a filesystem root there is none
        // and no wait starts.
        if(entry.isParentLink())
        {
            target = targetHint.getParent();
            if(target == null)
                return null;
        }
        else
        {
            target = targetHint.resolve(entry.getName());
        }

        // The first hover over a folder starts a new wait; later calls keep it only while the same
        // folder stays under the cursor.
        if(pendingDrop == null)
        {
            return new PendingDrop(target);
        }
        else
        {
            // Moving to a different folder drops the old wait, and the next call starts one for
            // the new folder.
            if(!pendingDrop.target.equals(target))
                return null;

            // Once the wait has elapsed and the side is idle, the side navigates into the folder
            // and the wait is reset, so a further hover starts over.
            if(!side.isBusy() && pendingDrop.isElapsed())
            {
                side.navigateTo(pendingDrop.target);
                return null;
            }

            return pendingDrop;
        }
    }

    @Nullable
    private Path resolveDropFolder(FileResource targetResource, int dropIndex)
    {
        FileEntry entry = getEntryAt(dropIndex);
        // No row (index -1 or out of range) and a plain file row both mean the current folder.
        if(entry == null)
            return targetResource.getDirectory();

        if(!entry.isDirectory())
            return targetResource.getDirectory();

        if(entry.isParentLink())
        {
            // This is null at the top of the hierarchy, which refuses the drop.
            FileResource parentResource = targetResource.getParent();
            if(parentResource == null)
                return null;

            return parentResource.getDirectory();
        }

        return targetResource.getEntryPath(entry);
    }

    void showDropMenu(@NotNull List<?> transferData)
    {
        // Integer.MIN_VALUE here means the last drag-over found no target.
        if((dropIndex == Integer.MIN_VALUE) || transferData.isEmpty())
            return;

        if(!(side.getRoot() instanceof FileResource targetResource))
            return;

        Path target = resolveDropFolder(targetResource, dropIndex);
        if(target == null)
            return;

        // A set removes duplicate paths before they reach the actions.
        Set<Path> sources = new HashSet<>();
        for(Object o : transferData)
        {
            if(!(o instanceof Path))
                return;

            Path path = (Path)o;
            // Only a source equal to the target aborts here; the parent check is done during
            // drag-over.
            if(Objects.equals(path, target))
                return;

            sources.add(path);
        }

        // Options are read once when the menu opens and are shared by both actions.
        OperationOptions options = listener.getOptions();
        ContextMenus.show(menu -> {
            menu.add(new MoveAction(this, "Move", sources, target, options));
            menu.add(new CopyAction(this, "Copy", sources, target, options));
            menu.addSeparator();
            menu.add(new CancelAction(this, Texts.cancel()));
        }, view.getControl());
    }

    private Point toControlPoint(DropTargetEvent e)
    {
        Control control = view.getControl();
        // DropTargetEvent coordinates are display-relative; mapping them to the control lets
        // hitTest use them.
        return control.getDisplay().map(null, control, e.x, e.y);
    }

    @Nullable
    private FileEntry getEntryAt(int index)
    {
        List<FileEntry> entries = view.getEntries();
        // Negative indexes, including -1 and Integer.MIN_VALUE, yield null.
        if((index < 0) || (index >= entries.size()))
            return null;

        return entries.get(index);
    }

    final TransferTarget transfers;

    final SyncSide side;
    final SyncView view;
    /**
     * Shared across drag-over events and replaced by each computeDropFeedback call.
     */
    @Nullable PendingDrop pendingDrop;

    /**
     * The last drop position computed by findDropIndex, read by onDragOver and showDropMenu.
     */
    private int dropIndex;
    private final SideListener listener;

    static final DebugLogger LOG = DebugLoggers.get("dir.dnd");

    static final com.miratra.q.core.prop.IntProperty DROP_PROP = new DropProperty();
}
