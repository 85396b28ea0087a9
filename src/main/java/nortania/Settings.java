/*
 * Declares a string-keyed store of string values and derives typed reads and writes from get and
 * put, so a boolean or int round-trips as its text. The typed reads fall back to the given default
 * when a key is absent.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Key-value store that every settings class takes. Values are strings; booleans and ints are
 * stored as their text. Named lists of nested stores come from {@link #getList(String)}.
 * {@link MemorySettings} is the store; it is read from and written to one file.
 */
public interface Settings {
    /**
     * Returns the stored value, or def when the key is not stored.
     */
    @Nullable
    String get(@NotNull String key, @Nullable String def);

    /**
     * Stores the value; null removes the key.
     */
    void put(@NotNull String key, @Nullable String value);

    boolean has(@NotNull String key);

    void remove(@NotNull String key);

    /**
     * Returns the list stored under name, creating an empty one on first use; the same list on
     * every call.
     */
    @NotNull
    SettingsList getList(@NotNull String name);

    default boolean get(@NotNull String key, boolean def) {
        String value = get(key, null);
        // Trimmed text equal to true, in any letter case, gives true; any other stored text, e.g.
        // yes, gives false rather than def.
        return value != null ? Boolean.parseBoolean(value.trim()) : def;
    }

    /**
     * Returns def also when the stored text is not a number.
     */
    default int get(@NotNull String key, int def) {
        String value = get(key, null);
        if (value == null) return def;
        try {
            // Trimming lets " 42 " read as 42, while "4x" or a number beyond the int range throws
            // and falls back to def.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    default void putBoolean(@NotNull String key, boolean value) {
        put(key, Boolean.toString(value));
    }

    default void putInt(@NotNull String key, int value) {
        put(key, Integer.toString(value));
    }

    /**
     * The Java and operating system versions the program runs on.
     */
    @NotNull
    default SystemInfo getRuntimeInfo() {
        // The same shared value, whichever store is asked.
        return SystemInfo.RUNTIME;
    }
}
