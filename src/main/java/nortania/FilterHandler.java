/*
 * One callback that receives the filter whose condition changed; the window's handler refilters
 * both panels whichever filter it is.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Told when the condition of a filter has changed, so the panels it filters list again.
 */
public interface FilterHandler {
    void filterChanged(@NotNull NameDateFilter filter);
}
