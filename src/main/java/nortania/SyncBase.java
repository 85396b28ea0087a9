/*
 * Keeps change listeners in a list and runs them in the order they were added, over a copy, so a
 * listener may add or remove listeners while firing. A listener added twice runs twice.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Change listeners of a session; fireChanged() runs them after the session's state changed.
 */
public abstract class SyncBase
{
    public void addChangeListener(@NotNull Runnable listener)
    {
        listeners.add(listener);
    }

    public void removeChangeListener(@NotNull Runnable listener)
    {
        listeners.remove(listener);
    }

    protected final void fireChanged()
    {
        for(Runnable listener : new ArrayList<>(listeners))
            listener.run();
    }

    private final List<Runnable> listeners = new ArrayList<>();
}
