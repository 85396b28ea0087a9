/*
 * Immutable holder for the entry found by a hit test.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The row found under a point of a SyncView.
 */
public final class DropHit
{
    public DropHit(@NotNull Object item)
    {
        this.item = item;
    }

    /**
     * The entry shown in the row.
     */
    @NotNull public final Object item;
}
