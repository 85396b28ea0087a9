/*
 * Keeps state for a pair of sides, one of them current, and caches what the current side shows:
 * its root, the other side's root, the focused entry and the selection. Activation listeners
 * switch the current side, and change listeners on the current side trigger refresh, which
 * recomputes the cache and fires a change event. While an operation runs (busy, set by
 * SessionListener), the selection is cleared instead. Path getters compute from live side state
 * and return null while either the session or that side is busy.
 */
package nortania;

import java.nio.file.Path;
import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SyncSession extends SyncBase
{
    private static final com.miratra.q.core.prop.BooleanProperty INCLUDE_SELECTED_DIR_PROP = new IncludeSelectedDirProperty();

    public SyncSession(@NotNull SyncSide first, @NotNull SyncSide second, @NotNull OperationTracker watcher, @NotNull Shell shell,
        SideListener listener)
    {
        this.first = first;
        this.second = second;

        // The first side starts as current and is marked active before any listener is attached.
        this.current = first;
        updateSides();

        listenTo(first, listener);
        listenTo(second, listener);

        watcher.addCallback(new SessionListener(this, shell));

        // Both sides are started only after all listeners and the tracker callback are attached.
        first.start();
        second.start();

        // Populates the cached roots, focus and selection.
        refresh();
    }

    public boolean isBusy()
    {
        return busy;
    }

    public boolean isCurrentBusy()
    {
        return currentBusy;
    }

    @NotNull
    public SyncSide getCurrent()
    {
        return current;
    }

    public SyncSide getOther()
    {
        return (current == first) ? second : first;
    }

    @Nullable
    public FileEntry getSelectedEntry()
    {
        // Hides the parent link, while getRawSelectedEntry returns it unchanged.
        return (selectedEntry != null) && selectedEntry.isParentLink() ? null : selectedEntry;
    }

    @Nullable
    public FileEntry getRawSelectedEntry()
    {
        return selectedEntry;
    }

    public int getSelectionSize()
    {
        return selection.size();
    }

    @NotNull
    public Set<FileEntry> getSelection()
    {
        // Read-only wrapper built in refresh, not a copy made here.
        return selection;
    }

    @NotNull
    public Resource getCurrentRoot()
    {
        return currentRoot;
    }

    @Nullable
    public FileResource getCurrentFolder()
    {
        return (currentRoot instanceof FileResource) ? (FileResource)currentRoot : null;
    }

    @NotNull
    public Resource getOtherRoot()
    {
        return otherRoot;
    }

    @Nullable
    public FileResource getOtherFolder()
    {
        return (otherRoot instanceof FileResource) ? (FileResource)otherRoot : null;
    }

    @Nullable
    public Path getFirstLocation()
    {
        return resolveEntryPath(first);
    }

    @Nullable
    public Path getSecondLocation()
    {
        return resolveEntryPath(second);
    }

    @Nullable
    public Path getFirstItemPath()
    {
        return resolveItemPath(first);
    }

    @Nullable
    public Path getSecondItemPath()
    {
        return resolveItemPath(second);
    }

    public Resource getOppositeRoot(SyncSide side)
    {
        // Any side that is not first gets first's root.
        return side == first ? second.getRoot() : first.getRoot();
    }

    private void listenTo(SyncSide side, SideListener listener)
    {
        side.addActivationListener(() -> {
            // The flag tells the listener whether second was current before this activation
            // switched it.
            listener.onActivated(side, current == second);

            // Activating the side that is already current only notifies the listener.
            if(current == side)
                return;

            current = side;
            updateSides();
            refresh();
        });

        side.addChangeListener(() -> {
            // Changes on the inactive side are ignored.
            if(current != side)
                return;
            refresh();
        });

        side.attach(this);
    }

    private void updateSides()
    {
        current.setActive(true);
        getOther().setActive(false);
    }

    final void refresh()
    {
        // While busy the roots keep their last values; only the busy state, focus and selection
        // are cleared.
        if(busy)
        {
            currentBusy = false;
            selectedEntry = null;
            selection = Collections.emptySet();
        }
        else
        {
            currentBusy = current.isBusy();
            currentRoot = current.getRoot();
            otherRoot = getOther().getRoot();
            selectedEntry = current.getFocusedEntry();
            selection = Collections.unmodifiableSet(current.getSelectedEntries());
        }

        fireChanged();
    }

    @Nullable
    private Path resolveEntryPath(@NotNull SyncSide side)
    {
        if(busy || side.isBusy())
            return null;

        if(side.getRoot() instanceof FileResource folder)
        {
            FileEntry entry = side.getFocusedEntry();
            // Only a focused plain file gives a path; e.g. focus on report.txt in /home/u yields
            // /home/u/report.txt, while a folder or parent link yields null.
            if((entry == null) || entry.isParentLink() || entry.isDirectory())
                return null;

            return folder.getEntryPath(entry);
        }

        return null;
    }

    @Nullable
    private Path resolveItemPath(@NotNull SyncSide side)
    {
        if(busy || side.isBusy())
            return null;

        if(side.getRoot() instanceof FileResource folder)
        {
            Path result = folder.getDirectory();

            // With the property on and folder docs focused in /home/u, the result is /home/u/docs;
            // otherwise it is /home/u.
            if(INCLUDE_SELECTED_DIR_PROP.getValue())
            {
                FileEntry entry = side.getFocusedEntry();
                if((entry != null) && !entry.isParentLink() && entry.isDirectory())
                    result = result.resolve(entry.getName());
            }

            return result;
        }

        return null;
    }

    private final SyncSide first;
    private final SyncSide second;

    @NotNull private SyncSide current;
    private Resource currentRoot;
    private Resource otherRoot;
    @Nullable private FileEntry selectedEntry;
    @NotNull private Set<FileEntry> selection = Collections.emptySet();

    /**
     * Written by SessionListener when tracked operations start and stop.
     */
    boolean busy;
    private boolean currentBusy;
}
