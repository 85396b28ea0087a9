/*
 * Carries one move or copy's name and drop side, and lets the worker poll for cancellation between
 * items. Cancellation is the interrupt flag of the thread that calls checkCancelled.
 */
package nortania;

import java.io.InterruptedIOException;

import org.jetbrains.annotations.NotNull;

/**
 * One run of a move or copy, made fresh for each run and shared by its request and the worker.
 */
final class OperationContext
{
    OperationContext(@NotNull String name, @NotNull SyncSide side)
    {
        this.name = name;
        this.side = side;
    }

    /**
     * Stops the work between two items once the operation was aborted (its thread interrupted).
     */
    void checkCancelled() throws InterruptedIOException
    {
        // isInterrupted leaves the flag set, so later checks still see it. InterruptedIOException
        // is an IOException, so it leaves through the same paths as other I/O failures.
        if(Thread.currentThread().isInterrupted())
            throw new InterruptedIOException(name + " was cancelled");
    }

    /**
     * Used in the cancellation message; for example, "Copy" gives "Copy was cancelled".
     */
    @NotNull final String name;
    /**
     * The panel the items were dropped onto.
     */
    @NotNull final SyncSide side;
}
