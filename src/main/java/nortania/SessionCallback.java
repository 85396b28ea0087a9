/*
 * A listener contract with three calls: onStart hands over an abort action, onDone carries no
 * data, and onStop passes an optional rollback action.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Told by an OperationTracker when operations start, when one is done and when all have stopped.
 * May be called from a worker thread.
 */
public interface SessionCallback
{
    void onStart(@NotNull Runnable abort);

    void onDone();

    void onStop(@Nullable Runnable rollback);
}
