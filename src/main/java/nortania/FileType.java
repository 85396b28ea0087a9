/*
 * Pairs a placeholder name used in command parameters with a display label; toString gives the
 * label, so printing the object shows the label and not the name.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A kind of item a command can take; its name is the placeholder that stands for the item in a
 * command's parameters.
 */
public final class FileType {
    private final String name;
    private final String label;

    public FileType(@NotNull String name, @NotNull String label) {
        this.name = name;
        this.label = label;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return label;
    }
}
