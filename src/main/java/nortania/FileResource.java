/*
 * Represents one folder, stored absolute and normalized, and lists it as FileEntry rows for a
 * panel. list reads each child's attributes, skips children whose attributes cannot be read, and
 * sorts the rows with ORDER. getEntryPath maps a row back to a path, with '..' going to the parent
 * folder. getParent steps up one folder and gives null at a root.
 */
package nortania;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A folder on disk shown in a panel.
 */
public final class FileResource implements Resource {
    /**
     * false sorts before true, so the negated flags put the parent link first, then folders, then
     * files; names compare case-insensitively and then exactly, so "a.txt" comes before "B.txt",
     * and "A.txt" before "a.txt".
     */
    private static final Comparator<FileEntry> ORDER = Comparator
            .comparing((FileEntry e) -> !e.isParentLink())
            .thenComparing(e -> !e.isDirectory())
            .thenComparing(FileEntry::getName, String.CASE_INSENSITIVE_ORDER)
            .thenComparing(FileEntry::getName);

    private final Path directory;

    public FileResource(@NotNull Path directory) {
        // Normalizing removes "." and "name/.." parts, so getParent and the parent link step up
        // from the real folder.
        this.directory = directory.toAbsolutePath().normalize();
    }

    @NotNull
    public Path getDirectory() {
        return directory;
    }

    @NotNull
    @Override
    public String getPath() {
        return directory.toString();
    }

    /**
     * The parent link resolves to the parent folder, any other entry to the file inside this one.
     */
    @NotNull
    public Path getEntryPath(@NotNull FileEntry entry) {
        if (entry.isParentLink()) {
            Path parent = directory.getParent();
            // At a root the parent link resolves to the folder itself.
            return parent != null ? parent : directory;
        }
        return directory.resolve(entry.getName());
    }

    @Nullable
    public FileResource getParent() {
        Path parent = directory.getParent();
        return parent != null ? new FileResource(parent) : null;
    }

    /**
     * Lists the folder: the parent link first (none at a root), then folders, then files, each by
     * name.
     */
    @NotNull
    public List<FileEntry> list() throws IOException {
        List<FileEntry> entries = new ArrayList<>();
        // A root has no parent and so gets no '..' row; that row's time is this folder's own
        // modified time.
        if (directory.getParent() != null)
            entries.add(FileEntry.parentLink(Files.getLastModifiedTime(directory).toMillis()));
        // An unreadable folder throws to the caller, unlike an unreadable child.
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(directory)) {
            for (Path path : stream) {
                BasicFileAttributes attributes;
                try {
                    attributes = Files.readAttributes(path, BasicFileAttributes.class);
                }
                catch (IOException e) {
                    continue;    // vanished or unreadable while listing
                }
                // Folders get size 0; readAttributes follows links, so a link shows as the kind of
                // its target, and a broken link fails and is skipped.
                entries.add(new FileEntry(path.getFileName().toString(), attributes.isDirectory(),
                        attributes.isDirectory() ? 0 : attributes.size(), attributes.lastModifiedTime().toMillis()));
            }
        }
        entries.sort(ORDER);
        return entries;
    }
}
