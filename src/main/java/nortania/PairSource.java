/*
 * The two sides as line sources, and a factory for comparison sessions over them that use a given
 * string comparator.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Two line sources that comparison sessions are opened on.
 */
public interface PairSource {
    @NotNull
    ComparisonSession createSession(@NotNull StringComparator comparator);

    @NotNull
    LineSource getLeft();

    @NotNull
    LineSource getRight();
}
