/*
 * An action implementing this paints extra content into its toolbar button; when isActive returns
 * false, the button hides its text.
 */
package nortania;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.Nullable;

public interface CustomItemPainter {
    void paintCustom(int x, int y, int width, int height, int imageSize, int barSize, GC gc, Display display);

    @Nullable
    String getLabel();

    default boolean isActive() {
        return true;
    }
}
