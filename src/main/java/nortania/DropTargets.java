/*
 * Keeps one DropTarget per control, with a single instance of this class as its only listener.
 * register puts each new transfer and its listener at the front of two parallel lists and gives
 * the target every registered type. Each drag event goes to the listener that choose picks.
 * dragLeave is the exception and goes to all listeners. Example: if A is registered and then B,
 * the lists hold B then A, so a drag offering both types goes to B's listener.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SWT allows one DropTarget per control; this shares it among listeners, one per transfer type.
 * A transfer registered later is preferred when a drag offers several.
 */
final class DropTargets implements DropTargetListener
{
    private DropTargets()
    {
    }

    static void register(@NotNull Control control, @NotNull Transfer transfer, @NotNull DropTargetListener listener)
    {
        // A DropTarget stores itself on its control under DND.DROP_TARGET_KEY, which is how a
        // later call finds it.
        DropTarget target = (DropTarget)control.getData(DND.DROP_TARGET_KEY);
        DropTargets self;
        if(target == null)
        {
            target = new DropTarget(control, DND.DROP_MOVE | DND.DROP_COPY | DND.DROP_LINK | DND.DROP_DEFAULT);
            self = new DropTargets();
            target.addDropListener(self);
        }
        else
        {
            // This needs the existing target to have been made by register, so that its first
            // listener is the dispatcher.
            self = (DropTargets)target.getDropListeners()[0];
        }

        // Adding at the front keeps transfers.get(i) paired with listeners.get(i) and puts the
        // newest first.
        self.transfers.addFirst(transfer);
        self.listeners.addFirst(listener);
        // The target accepts the types of all transfers registered so far.
        target.setTransfer(self.transfers.toArray(new Transfer[0]));
    }

    @Override
    public void dragEnter(DropTargetEvent e)
    {
        DropTargetListener listener = choose(e);
        if(listener != null)
            listener.dragEnter(e);
    }

    @Override
    public void dragLeave(DropTargetEvent e)
    {
        // Tells every listener: the type may have been chosen differently on entering.
        for(DropTargetListener listener : listeners)
            listener.dragLeave(e);
    }

    @Override
    public void dragOperationChanged(DropTargetEvent e)
    {
        DropTargetListener listener = choose(e);
        if(listener != null)
            listener.dragOperationChanged(e);
    }

    @Override
    public void dragOver(DropTargetEvent e)
    {
        DropTargetListener listener = choose(e);
        if(listener != null)
            listener.dragOver(e);
    }

    @Override
    public void drop(DropTargetEvent e)
    {
        DropTargetListener listener = choose(e);
        if(listener != null)
            listener.drop(e);
    }

    @Override
    public void dropAccept(DropTargetEvent e)
    {
        DropTargetListener listener = choose(e);
        if(listener != null)
            listener.dropAccept(e);
    }

    /**
     * Picks the first registered transfer that the drag offers, makes it the event's current
     * type, and gives its listener; null (and no drop) when none fits.
     */
    @Nullable
    private DropTargetListener choose(DropTargetEvent e)
    {
        for(int i = 0; i < transfers.size(); i++)
        {
            Transfer transfer = transfers.get(i);
            // When no types are offered, the current type is tested as it is and is left
            // unchanged.
            if((e.dataTypes == null) || (e.dataTypes.length == 0))
            {
                if(transfer.isSupportedType(e.currentDataType))
                    return listeners.get(i);
                continue;
            }

            // Within one transfer, the first offered type it supports becomes the event's current
            // type.
            for(TransferData type : e.dataTypes)
            {
                if(transfer.isSupportedType(type))
                {
                    e.currentDataType = type;
                    return listeners.get(i);
                }
            }
        }

        // DROP_NONE refuses the drop, and the callers forward nothing.
        e.detail = DND.DROP_NONE;
        return null;
    }

    private final List<Transfer> transfers = new ArrayList<>();
    private final List<DropTargetListener> listeners = new ArrayList<>();
}
