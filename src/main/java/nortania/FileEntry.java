/*
 * Holds the name, kind, size and modification time of one panel row. Instances are immutable. The
 * public constructor always makes an ordinary entry, and only parentLink makes the '..' row, a
 * folder with size 0.
 */
package nortania;

import java.util.Date;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * One row of a panel: a file, a folder or the ".." parent link. Two entries are equal when name,
 * kind and parent-link flag match, so a selection survives a reload.
 */
public final class FileEntry {
    private final String name;
    private final boolean directory;
    private final boolean parentLink;
    private final long size;
    /**
     * Milliseconds since the epoch, which getModified turns into a Date.
     */
    private final long modified;

    public FileEntry(@NotNull String name, boolean directory, long size, long modified) {
        this(name, directory, false, size, modified);
    }

    private FileEntry(@NotNull String name, boolean directory, boolean parentLink, long size, long modified) {
        this.name = name;
        this.directory = directory;
        this.parentLink = parentLink;
        this.size = size;
        this.modified = modified;
    }

    @NotNull
    public static FileEntry parentLink(long modified) {
        return new FileEntry("..", true, true, 0, modified);
    }

    @NotNull
    public String getName() {
        return name;
    }

    public boolean isDirectory() {
        return directory;
    }

    public boolean isParentLink() {
        return parentLink;
    }

    public long getSize() {
        return size;
    }

    @NotNull
    public Date getModified() {
        // A new Date on each call, so a caller changing it leaves this entry untouched.
        return new Date(modified);
    }

    @Override
    public boolean equals(Object o) {
        // Size and modified time are not compared, so a row whose file grew or was touched still
        // matches its earlier entry.
        return o instanceof FileEntry other && name.equals(other.name) && directory == other.directory
                && parentLink == other.parentLink;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal entries always have equal hashes.
        return Objects.hash(name, directory, parentLink);
    }
}
