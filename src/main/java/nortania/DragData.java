/*
 * Holds one program-wide list of dragged paths in a volatile static field, so a drop can read what
 * a drag stored. set keeps an unmodifiable copy.
 */
package nortania;

import java.nio.file.Path;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The paths of the drag that started in one of this program's panels; null when none runs.
 */
final class DragData
{
    private DragData()
    {
    }

    static void set(@NotNull List<Path> paths)
    {
        data = List.copyOf(paths);
    }

    @Nullable
    static List<Path> get()
    {
        return data;
    }

    static void clear()
    {
        data = null;
    }

    @Nullable private static volatile List<Path> data;
}
