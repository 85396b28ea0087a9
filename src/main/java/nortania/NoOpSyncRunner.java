/*
 * Sync runner that reports itself disabled and never ready, returns an empty tag, and runs each
 * task directly on the calling thread, ignoring the tag.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class NoOpSyncRunner implements SyncRunner {
    @Override
    public boolean isEnabled() {
        return false;
    }

    @NotNull
    @Override
    public String getTag() {
        return "";
    }

    @Override
    public void runTagged(@Nullable String tag, @NotNull Runnable task) {
        task.run();
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
