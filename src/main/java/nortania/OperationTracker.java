/*
 * Counts running transfers by their abort actions. start adds one and calls onStart only for the
 * first. stop calls onDone for every operation that finishes, removes it, and calls onStop only
 * when none remain. The onStart callbacks receive abortAll, which runs every registered abort. All
 * methods synchronize on the tracker, so callbacks run while its lock is held.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Tracks the running operations (file transfers) of one window. The callbacks get onStart when
 * the first operation starts, onDone after each one and onStop when the last one has stopped.
 */
public final class OperationTracker
{
    public OperationTracker()
    {
    }

    public synchronized void addCallback(@NotNull SessionCallback callback)
    {
        callbacks.add(callback);
    }

    synchronized void start(@NotNull Runnable abort)
    {
        aborts.add(abort);
        // A second or later operation that overlaps only joins the list; for example, two
        // overlapping copies give one onStart.
        if(aborts.size() > 1)
            return;

        for(SessionCallback callback : callbacks)
            callback.onStart(this::abortAll);
    }

    synchronized void stop(@NotNull Runnable abort)
    {
        // onDone fires on every stop, including stops that leave other operations running.
        for(SessionCallback callback : callbacks)
            callback.onDone();

        // Removal is by equals, so stop must get the same Runnable object that start got.
        aborts.remove(abort);
        if(!aborts.isEmpty())
            return;

        // File transfers cannot be rolled back.
        for(SessionCallback callback : callbacks)
            callback.onStop(null);
    }

    private synchronized void abortAll()
    {
        // Iterates over a copy, so an abort that removes itself through stop on this thread cannot
        // disturb the loop.
        for(Runnable abort : new ArrayList<>(aborts))
            abort.run();
    }

    private final List<SessionCallback> callbacks = new ArrayList<>();
    private final List<Runnable> aborts = new ArrayList<>();
}
