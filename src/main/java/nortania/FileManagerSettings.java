/*
 * Builds the File Manager's settings objects over one Settings store and relays changes of the
 * last folder to registered PathListeners. Each panel's column widths are kept under its own key.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The File Manager's settings, all kept in the given store: options for new items, the last
 * folder, and the column widths of each panel.
 */
public final class FileManagerSettings {
    private final CreateOptions createOptions;
    private final DirectorySettings directorySettings;
    private final ColumnWidths firstColumnWidths;
    private final ColumnWidths secondColumnWidths;
    private final List<PathListener> pathListeners = new ArrayList<>();

    public FileManagerSettings(@NotNull Settings settings) {
        createOptions = new CreateOptions(settings);
        directorySettings = new DirectorySettings(settings, path -> {
            // Walks a copy, so a listener may add or remove listeners while it is being told.
            for (PathListener listener : new ArrayList<>(pathListeners))
                listener.pathChanged(path);
        });
        firstColumnWidths = new ColumnWidths("leftColumnWidths", settings);
        secondColumnWidths = new ColumnWidths("rightColumnWidths", settings);
    }

    @NotNull
    public CreateOptions getCreateOptions() {
        return createOptions;
    }

    @NotNull
    public DirectorySettings getDirectorySettings() {
        return directorySettings;
    }

    @NotNull
    public ColumnWidths getColumnWidths(boolean second) {
        // true gives the second panel's widths, stored under rightColumnWidths; false gives the
        // first panel's, under leftColumnWidths.
        return second ? secondColumnWidths : firstColumnWidths;
    }

    /**
     * Told of every new last folder.
     */
    public void addPathListener(@NotNull PathListener listener) {
        pathListeners.add(listener);
    }

    public void removePathListener(@NotNull PathListener listener) {
        // Removing a listener that was never added leaves the list unchanged.
        pathListeners.remove(listener);
    }
}
