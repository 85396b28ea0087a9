/*
 * Decides whether a file-list entry stays visible, using a subclass's test on the entry's name and
 * modification date. The constructor hands the new filter to its owner as its last step; since
 * this runs inside the superclass constructor, a subclass's own fields are not yet assigned when
 * the owner receives it. shows applies the parent-link exemption and the options' folder rule
 * before calling accepts, and changed passes the filter to the handler.
 */
package nortania;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * A filter deciding by an entry's name and modification date. Building one registers it with its
 * owner.
 */
public abstract class NameDateFilter {
    private final FilterCategory category;
    private final String name;
    private final FilterOptions options;
    private final FilterHandler handler;

    protected NameDateFilter(@NotNull FilterOwner owner, @NotNull FilterCategory category, @NotNull String name,
            @NotNull FilterOptions options, @NotNull FilterHandler handler) {
        this.category = category;
        this.name = name;
        this.options = options;
        this.handler = handler;
        // Registration comes last so that category, name, options and handler are already set when
        // the owner sees this filter.
        owner.addFilter(this);
    }

    /**
     * Subclasses decide here. shows calls it only for files, and for folders only when the options
     * include directories.
     */
    public abstract boolean accepts(@NotNull String fileName, @NotNull Date date);

    /**
     * Whether the entry stays visible: the parent link always does, and folders do unless the
     * options include them.
     */
    public final boolean shows(@NotNull FileEntry entry) {
        if (entry.isParentLink() || (entry.isDirectory() && !options.isIncludeDirectories()))
            return true;
        return accepts(entry.getName(), entry.getModified());
    }

    /**
     * Tells the handler that the condition behind this filter changed.
     */
    public final void changed() {
        handler.filterChanged(this);
    }

    @NotNull
    public FilterCategory getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return name;
    }
}
