/*
 * Raw-list helpers built on Java's List.getLast and List.reversed. The reversed result is a view,
 * so later changes to the list show in it.
 */
package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    /**
     * The last element, or null for an empty list.
     */
    @Nullable
    public static Object getLast(@NotNull List list) {
        return list.isEmpty() ? null : list.getLast();
    }

    /**
     * A reverse-ordered view of list.
     */
    @NotNull
    public static List reversed(@NotNull List list) {
        return list.reversed();
    }
}
