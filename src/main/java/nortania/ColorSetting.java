/*
 * Stores a colour in Settings as one int. get converts on every read, so it sees the current
 * stored value and returns a new Color each time.
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

/**
 * A colour stored under key as the int 0xRRGGBB, reading def until it is set.
 */
public final class ColorSetting {
    private final String key;
    private final int def;
    private final Settings settings;

    public ColorSetting(@NotNull String key, int def, @NotNull Settings settings) {
        this.key = key;
        this.def = def;
        this.settings = settings;
    }

    public ColorSetting(@NotNull String key, @NotNull Color def, @NotNull Settings settings) {
        // A Color default is reduced to its int form once, when the setting is made.
        this(key, Colors.toRgb(def), settings);
    }

    @NotNull
    public Color get() {
        return Colors.toColor(settings.get(key, def));
    }

    public void set(@NotNull Color color) {
        settings.putInt(key, Colors.toRgb(color));
    }
}
