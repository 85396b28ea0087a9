/*
 * A value type of two path texts compared as strings, not as paths. "a/b" and "a/./b" therefore
 * differ, and the pair is ordered, so (x, y) is not equal to (y, x).
 */
package nortania;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Two paths compared with each other, as texts: from (left) and to (right).
 */
public final class PathPair {
    @NotNull
    public final String from;
    @NotNull
    public final String to;

    public PathPair(@NotNull String from, @NotNull String to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public boolean equals(Object o) {
        // null and objects of other types give false.
        return o instanceof PathPair pair && from.equals(pair.from) && to.equals(pair.to);
    }

    @Override
    public int hashCode() {
        return Objects.hash(from, to);
    }

    @Override
    public String toString() {
        // For example, "/a <-> /b".
        return from + " <-> " + to;
    }
}
