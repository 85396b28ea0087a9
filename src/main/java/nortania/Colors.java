/*
 * Packs red, green and blue into the low 24 bits of an int and back; any alpha is not kept.
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

/**
 * Converts between SWT colours and ints of the form 0xRRGGBB. SWT colours need no display and no
 * disposal.
 */
public final class Colors {
    private Colors() {
    }

    @NotNull
    public static Color toColor(int rgb) {
        // Each channel is masked to one byte, so bits above 24 are ignored; 0xFF336699 gives
        // (0x33, 0x66, 0x99).
        return new Color((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
    }

    public static int toRgb(@NotNull Color color) {
        return (color.getRed() << 16) | (color.getGreen() << 8) | color.getBlue();
    }
}
