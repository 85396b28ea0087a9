package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * What the window hears from its two sides, and what they ask of it.
 */
public interface SideListener {
    /**
     * A side was activated (also when it already was current); wasSecond tells whether the second
     * side was current before.
     */
    void onActivated(@NotNull SyncSide side, boolean wasSecond);

    /**
     * The options of a move or copy started from a side.
     */
    @NotNull
    OperationOptions getOptions();
}
