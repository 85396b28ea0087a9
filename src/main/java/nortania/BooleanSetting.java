/*
 * Wraps one boolean key of a Settings store. get reads the store on every call, so a change made
 * elsewhere is seen, and set writes through at once.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A boolean stored under key, reading def until it is set.
 */
public final class BooleanSetting {
    private final String key;
    private final boolean def;
    private final Settings settings;

    public BooleanSetting(@NotNull String key, boolean def, @NotNull Settings settings) {
        this.key = key;
        this.def = def;
        this.settings = settings;
    }

    public boolean get() {
        return settings.get(key, def);
    }

    public void set(boolean value) {
        settings.putBoolean(key, value);
    }
}
