/*
 * Holds one panel's state and changes it in a few steps. start and navigateTo list a folder
 * through load, which sets root and both entry lists, and applyFilters derives the shown entries.
 * reload and refilter list or filter again while keepSelection carries the focus and selection
 * over. Every change ends in fireChanged, and entries gets a new list object each time, so a view
 * can spot a new listing by identity; attach must come before navigation for the session's busy
 * check to apply.
 */
package nortania;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The model of one file panel: its folder, the entries shown (after the filters), the focused
 * entry, the selection, and whether it is the current side. Change listeners run after any of
 * these changed; activation listeners when the user turns to this side.
 */
public final class SyncSide
{
    public SyncSide(@NotNull Path startFolder, @NotNull PathListener navigationListener)
    {
        this.startFolder = startFolder;
        this.navigationListener = navigationListener;
    }

    void attach(@NotNull SyncSession session)
    {
        this.session = session;
    }

    /**
     * Lists the start folder, or the nearest folder above it that exists, or the user's home.
     */
    void start()
    {
        Path folder = startFolder.toAbsolutePath().normalize();
        // Walks up to the nearest existing folder, e.g. a deleted /a/b/c gives /a/b if that
        // exists; folder becomes null when no ancestor exists.
        while((folder != null) && !Files.isDirectory(folder))
            folder = folder.getParent();

        if((folder == null) || !navigateTo(folder))
            navigateTo(Paths.get(SystemInfo.userHome));
    }

    public void addActivationListener(@NotNull Runnable listener)
    {
        activationListeners.add(listener);
    }

    public void addChangeListener(@NotNull Runnable listener)
    {
        changeListeners.add(listener);
    }

    /**
     * Called when the user turns to this side, e.g. its table takes the focus.
     */
    public void activate()
    {
        // Iterates a copy, so a listener may register further listeners while running.
        for(Runnable listener : new ArrayList<>(activationListeners))
            listener.run();
    }

    public boolean isActive()
    {
        return active;
    }

    void setActive(boolean active)
    {
        // Listeners hear only real changes of the flag.
        if(this.active == active)
            return;

        this.active = active;
        fireChanged();
    }

    /**
     * True while the folder is being listed.
     */
    public boolean isBusy()
    {
        return busy;
    }

    /**
     * The folder shown, or null before the side has started.
     */
    public Resource getRoot()
    {
        return root;
    }

    @NotNull
    public List<FileEntry> getEntries()
    {
        return entries;
    }

    @Nullable
    public FileEntry getFocusedEntry()
    {
        return focused;
    }

    @NotNull
    public Set<FileEntry> getSelectedEntries()
    {
        // A read-only view of the current set; it does not follow later changes, because
        // setSelection and navigation install a new set.
        return Collections.unmodifiableSet(selection);
    }

    /**
     * Takes the selection made in the view; entries not shown are dropped.
     */
    public void setSelection(@NotNull Collection<FileEntry> selected, @Nullable FileEntry focusedEntry)
    {
        selection = new LinkedHashSet<>(selected);
        // Entries not in the shown list are dropped, e.g. a stale entry from the view after a new
        // listing.
        selection.retainAll(entries);
        focused = (focusedEntry != null) && entries.contains(focusedEntry) ? focusedEntry : null;
        fireChanged();
    }

    /**
     * Shows the folder, focusing the folder we came from when going up. Refused (false) while a
     * transfer keeps the session busy, or when the folder cannot be listed.
     */
    public boolean navigateTo(@NotNull Path path)
    {
        if((session != null) && session.isBusy())
            return false;

        FileResource target = new FileResource(path);
        // Read before load, which overwrites root on success.
        FileResource previous = root;
        if(!load(target))
            return false;

        // By default the first entry gets the focus; null when the folder is empty.
        FileEntry focus = entries.isEmpty() ? null : entries.get(0);
        // Only when moving to the previous folder's parent: the child just left is looked up by
        // equals, using an entry built from its name as a folder with size and date 0.
        if((previous != null) && target.getDirectory().equals(previous.getDirectory().getParent()))
        {
            FileEntry from = new FileEntry(previous.getDirectory().getFileName().toString(), true, 0, 0);
            if(entries.contains(from))
                focus = entries.get(entries.indexOf(from));
        }

        focused = focus;
        selection = new LinkedHashSet<>();
        if(focus != null)
            selection.add(focus);

        // The navigation listener hears of the new folder before change listeners run.
        navigationListener.pathChanged(target.getDirectory());
        fireChanged();
        return true;
    }

    /**
     * Lists the folder again, keeping the focus and selection of entries still there. A folder
     * that is gone gives way to the nearest one above it.
     */
    public void reload()
    {
        if(root == null)
            return;

        Path folder = root.getDirectory();
        // The shown folder is gone: navigate to the nearest existing ancestor; if none exists
        // nothing changes.
        if(!Files.isDirectory(folder))
        {
            while((folder != null) && !Files.isDirectory(folder))
                folder = folder.getParent();
            if(folder != null)
                navigateTo(folder);
            return;
        }

        // The focus's row index is taken before load replaces entries, for keepSelection to fall
        // back on.
        int focusIndex = (focused == null) ? -1 : entries.indexOf(focused);
        if(load(root))
            keepSelection(focusIndex);
    }

    /**
     * The filter applies from the next listing or refilter(): a filter registers itself while it
     * is still being built.
     */
    void addFilter(@NotNull NameDateFilter filter)
    {
        // One filter per category; a later filter of the same category replaces the earlier one.
        filters.put(filter.getCategory(), filter);
    }

    /**
     * Applies the filters again to the entries last listed.
     */
    void refilter()
    {
        int focusIndex = (focused == null) ? -1 : entries.indexOf(focused);
        // allEntries still holds the last listing, so the disk is not read here.
        entries = applyFilters(allEntries);
        keepSelection(focusIndex);
    }

    /**
     * When no selected entry is left (e.g. a move took them away) the row at the old focus index
     * becomes focused and selected, so a drag can start from the side again.
     */
    private void keepSelection(int oldFocusIndex)
    {
        // Keeps the selected entries that are still listed, taking the newly listed objects that
        // are equal to the old ones.
        Set<FileEntry> kept = new LinkedHashSet<>();
        for(FileEntry entry : entries)
        {
            // The new objects carry the new sizes and dates.
            if(selection.contains(entry))
                kept.add(entry);
        }

        int index = (focused == null) ? -1 : entries.indexOf(focused);
        // Swaps the old focus for its equal in the new list, or null when it is gone.
        focused = (index >= 0) ? entries.get(index) : null;
        if(kept.isEmpty() && !entries.isEmpty())
        {
            if(focused == null)
                focused = entries.get(Math.min(Math.max(oldFocusIndex, 0), entries.size() - 1));
            kept.add(focused);
        }
        selection = kept;
        fireChanged();
    }

    private boolean load(@NotNull FileResource folder)
    {
        // busy is true only during the listing and is reset in finally even when listing throws.
        busy = true;
        try
        {
            List<FileEntry> listed = folder.list();
            root = folder;
            allEntries = listed;
            entries = applyFilters(listed);
            return true;
        }
        catch(IOException | SecurityException e)
        {
            // On failure root and both lists stay as they were, so the side keeps showing the old
            // folder.
            return false;
        }
        finally
        {
            busy = false;
        }
    }

    @NotNull
    private List<FileEntry> applyFilters(@NotNull List<FileEntry> listed)
    {
        List<FileEntry> result = new ArrayList<>(listed.size());
        for(FileEntry entry : listed)
        {
            boolean shown = true;
            for(NameDateFilter filter : filters.values())
                shown &= filter.shows(entry);
            if(shown)
                result.add(entry);
        }
        // Read-only and a new object on each call, which SyncView compares by identity to decide
        // whether to refill its table.
        return Collections.unmodifiableList(result);
    }

    private void fireChanged()
    {
        for(Runnable listener : new ArrayList<>(changeListeners))
            listener.run();
    }

    private final Path startFolder;
    private final PathListener navigationListener;
    private final List<Runnable> activationListeners = new ArrayList<>();
    private final List<Runnable> changeListeners = new ArrayList<>();
    private final Map<FilterCategory, NameDateFilter> filters = new EnumMap<>(FilterCategory.class);

    @Nullable private SyncSession session;
    @Nullable private FileResource root;
    @NotNull private List<FileEntry> allEntries = Collections.emptyList();
    @NotNull private List<FileEntry> entries = Collections.emptyList();
    @Nullable private FileEntry focused;
    @NotNull private Set<FileEntry> selection = new LinkedHashSet<>();
    private boolean active;
    private boolean busy;
}
