package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Icons of the file panels: a plain folder or page shape (the product's art is missing), made once
 * per display and disposed with it.
 */
public final class IconProvider {
    private static final int SIZE = 16;

    @Nullable
    private Display display;
    private Image folder;
    private Image file;

    @NotNull
    public Image getIcon(@NotNull Display display, @NotNull FileEntry entry) {
        if (this.display != display) {
            this.display = display;
            folder = draw(display, true);
            file = draw(display, false);
            Image madeFolder = folder, madeFile = file;
            display.disposeExec(() -> {
                madeFolder.dispose();
                madeFile.dispose();
            });
        }
        return entry.isDirectory() ? folder : file;
    }

    private static Image draw(Display display, boolean directory) {
        Image image = new Image(display, SIZE, SIZE);
        GC gc = new GC(image);
        gc.setBackground(display.getSystemColor(SWT.COLOR_MAGENTA));
        gc.fillRectangle(0, 0, SIZE, SIZE);
        gc.setForeground(display.getSystemColor(SWT.COLOR_DARK_GRAY));
        if (directory) {
            gc.setBackground(display.getSystemColor(SWT.COLOR_YELLOW));
            gc.fillRectangle(1, 4, 14, 10);
            gc.fillRectangle(1, 2, 6, 2);
            gc.drawRectangle(1, 4, 13, 9);
            gc.drawPolyline(new int[] {1, 4, 1, 2, 6, 2, 7, 4});
        }
        else {
            gc.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
            gc.fillRectangle(3, 1, 10, 14);
            gc.drawPolygon(new int[] {3, 1, 9, 1, 12, 4, 12, 14, 3, 14});
            gc.drawPolyline(new int[] {9, 1, 9, 4, 12, 4});
        }
        gc.dispose();
        // Magenta, the fill, becomes transparent.
        ImageData data = image.getImageData();
        data.transparentPixel = data.palette.getPixel(new RGB(255, 0, 255));
        Image result = new Image(display, data);
        image.dispose();
        return result;
    }
}
