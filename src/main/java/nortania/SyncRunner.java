/*
 * Contract for running a task under an optional tag; DEFAULT is a disabled runner that just runs
 * the task.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SyncRunner {
    SyncRunner DEFAULT = new NoOpSyncRunner();

    boolean isEnabled();

    boolean isReady();

    @Nullable
    String getTag();

    void runTagged(@Nullable String tag, @NotNull Runnable task);
}
