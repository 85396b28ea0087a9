/*
 * Times a drag's hover over one folder row. The start is taken from nanoTime at construction and
 * compared against the DropHandler delay.
 */
package nortania;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * A drag hovering over one folder row; the folder opens once the DropProperty delay has elapsed.
 */
final class PendingDrop
{
    PendingDrop(@NotNull Path target)
    {
        this.target = target;
    }

    boolean isElapsed()
    {
        // The property value is multiplied by 1,000,000, so it is read as milliseconds; for
        // example, 500 becomes 500,000,000 ns. nanoTime differences are not affected by changes to
        // the wall clock.
        return System.nanoTime() - start >= DropHandler.DROP_PROP.getValue() * 1_000_000L;
    }

    boolean isWaiting()
    {
        return !isElapsed();
    }

    @NotNull final Path target;
    /**
     * Set at construction, so hovering over a new row needs a new PendingDrop.
     */
    private final long start = System.nanoTime();
}
