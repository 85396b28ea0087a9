/*
 * Hands out one 16x16 image for every entry. It is built on the first call and built again
 * whenever a different display is passed; identity decides what counts as different.
 */
package nortania;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Icons of the file panels. The product's art is missing: every entry gets the same blank
 * placeholder, made once per display and disposed with it.
 */
public final class IconProvider {
    private static final int SIZE = 16;

    @Nullable
    private Display display;
    private Image blank;

    @NotNull
    public Image getIcon(@NotNull Display display, @NotNull FileEntry entry) {
        if (this.display != display) {
            this.display = display;
            ImageData data = new ImageData(SIZE, SIZE, 1, new PaletteData(new RGB(0, 0, 0), new RGB(255, 255, 255)));
            // Depth 1 with a two-colour palette and pixel value 0 transparent. ImageData starts
            // zero-filled, so the whole image is transparent.
            data.transparentPixel = 0;
            blank = new Image(display, data);
            // Each image is disposed together with the display it was made for.
            display.disposeExec(blank::dispose);
        }
        return blank;
    }
}
