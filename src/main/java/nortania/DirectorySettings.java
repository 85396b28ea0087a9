/*
 * Stores the last visited directory as a string under "lastDir" and reports each change to a
 * PathListener. It also binds column width storage to the "columnWidths" list of the same
 * settings.
 */
package nortania;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.jetbrains.annotations.NotNull;

public final class DirectorySettings {
    private final Settings settings;
    private final PathListener listener;
    private final ColumnWidths columnWidths;

    public DirectorySettings(@NotNull Settings settings, @NotNull PathListener listener) {
        this.settings = settings;
        this.listener = listener;
        columnWidths = new ColumnWidths("columnWidths", settings);
    }

    public Path getLastDir() {
        // With no stored value, the user home directory is used.
        return Paths.get(Preconditions.checkNotNull(settings.get("lastDir", SystemInfo.userHome)));
    }

    public void setLastDir(Path path) {
        settings.put("lastDir", path.toString());
        // The listener runs after the value is stored, so it sees the new path if it calls
        // getLastDir.
        listener.pathChanged(path);
    }

}
