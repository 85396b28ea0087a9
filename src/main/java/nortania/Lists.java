/*
 * Copies the list into a fresh ArrayList, then reverses that copy in place. An empty list gives an
 * empty result.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class Lists {
    private Lists() {
    }

    /**
     * A new list with the elements of list in reverse order; list is not changed.
     */
    @NotNull
    public static ArrayList reverse(@NotNull List list) {
        ArrayList result = new ArrayList(list);
        java.util.Collections.reverse(result);
        return result;
    }
}
