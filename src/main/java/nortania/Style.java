/*
 * Builds the panels' font from the system font's data, replacing only the name or height that was
 * set.
 */
package nortania;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The font of the file panels.
 */
public final class Style {
    @Nullable
    private final String fontName;
    private final int fontHeight;

    /**
     * @param fontName   null for the system font's name
     * @param fontHeight in points; 0 or less for the system font's height
     */
    public Style(@Nullable String fontName, int fontHeight) {
        this.fontName = fontName;
        this.fontHeight = fontHeight;
    }

    /**
     * A new font the caller disposes.
     */
    @NotNull
    public Font createFont(@NotNull Device device) {
        // Only the first FontData entry serves as the base.
        FontData data = device.getSystemFont().getFontData()[0];
        if (fontName != null)
            data.setName(fontName);
        // A height of 0 or less keeps the system height, so Style(null, 0) gives the system font's
        // look as a new Font.
        if (fontHeight > 0)
            data.setHeight(fontHeight);
        return new Font(device, data);
    }
}
