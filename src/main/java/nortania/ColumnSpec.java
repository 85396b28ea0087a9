/*
 * Immutable description of a table column. Nothing here chooses between the two widths; a caller
 * picks by screen scale and treats a width2x of 0 as never set.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A table column's name and width, kept apart for normal screens and for screens at twice the
 * scale (0 when never set there).
 */
public final class ColumnSpec {
    private final String name;
    private final int width;
    private final int width2x;

    public ColumnSpec(@NotNull String name, int width, int width2x) {
        this.name = name;
        this.width = width;
        this.width2x = width2x;
    }

    @NotNull
    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getWidth2x() {
        return width2x;
    }
}
