/*
 * Keeps flat string values and named lists of nested stores in insertion-ordered maps, guarded by
 * the instance lock. load parses a properties file and feeds each key to read. read splits a key
 * at its first '[' and recurses into the list entry with the rest of the key. save has write
 * flatten the tree back using the same prefixes. Both read and write cast list entries to
 * MemorySettings, so they depend on the lists holding that type.
 */
package nortania;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings store, held in memory; {@link #load(Path)} and {@link #save(Path)} read and write
 * it as a properties file. A value "key" is the line {@code key=value}; a list "name" is
 * {@code name[]=size} plus its entries' keys prefixed with {@code name[i].}, nesting the same way.
 * Keys therefore must not contain '['.
 */
public final class MemorySettings implements Settings {
    private final Map<String, String> values = new LinkedHashMap<>();
    private final Map<String, SettingsList> lists = new LinkedHashMap<>();

    /**
     * The one file in the user's home that holds the program's settings between runs.
     */
    @NotNull
    public static Path defaultFile() {
        return Paths.get(SystemInfo.userHome, ".nortania.properties");
    }

    @Override
    @Nullable
    public synchronized String get(@NotNull String key, @Nullable String def) {
        String value = values.get(key);
        return value != null ? value : def;
    }

    @Override
    public synchronized void put(@NotNull String key, @Nullable String value) {
        // Putting null removes the key, so a null value is never stored.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    @Override
    public synchronized boolean has(@NotNull String key) {
        return values.containsKey(key);
    }

    @Override
    public synchronized void remove(@NotNull String key) {
        values.remove(key);
    }

    @Override
    @NotNull
    public synchronized SettingsList getList(@NotNull String name) {
        // Creates the list on first request; even an empty one is then saved as "name[]=0".
        return lists.computeIfAbsent(name, n -> new SettingsList());
    }

    /**
     * Reads the file; a missing file gives an empty store.
     */
    @NotNull
    public static MemorySettings load(@NotNull Path file) throws IOException {
        MemorySettings settings = new MemorySettings();
        // Only a missing file gives an empty store; other read failures propagate as IOException.
        if (!Files.exists(file)) return settings;
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        // Properties gives its keys in no fixed order. read grows a list up to any index it meets,
        // so entries may arrive in any order.
        for (String key : properties.stringPropertyNames()) {
            settings.read(key, properties.getProperty(key));
        }
        return settings;
    }

    public void save(@NotNull Path file) throws IOException {
        Properties properties = new Properties();
        write("", properties);
        Path parent = file.toAbsolutePath().getParent();
        // Creates missing parent folders; a relative file is resolved against the working
        // directory first.
        if (parent != null) Files.createDirectories(parent);
        try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            properties.store(writer, "NortaNia settings");
        }
    }

    private synchronized void write(String prefix, Properties properties) {
        // prefix is "" at the top and "name[i]." for each level of nesting, so a nested key comes
        // out as, for example, "tabs[0].path".
        values.forEach((key, value) -> properties.setProperty(prefix + key, value));
        lists.forEach((name, list) -> {
            List<Settings> entries = list.getAll();
            // The size line is written for every list, so an empty list or empty entries survive a
            // save and load.
            properties.setProperty(prefix + name + "[]", Integer.toString(entries.size()));
            for (int i = 0; i < entries.size(); i++) {
                ((MemorySettings) entries.get(i)).write(prefix + name + "[" + i + "].", properties);
            }
        });
    }

    private void read(String key, String value) {
        // Example: "tabs[1].path" gives list "tabs", index 1 and the rest "path". "tabs[]=3" gives
        // index 2, which grows the list to three entries.
        int open = key.indexOf('[');
        if (open < 0) {
            put(key, value);
            return;
        }
        SettingsList list = getList(key.substring(0, open));
        int close = key.indexOf(']', open);
        // "name[]" gives the size, so a list whose entries hold no keys comes back too.
        int index = close == open + 1 ? Integer.parseInt(value.trim()) - 1
                : Integer.parseInt(key.substring(open + 1, close));
        synchronized (list) {
            while (list.entries.size() <= index) list.add();
        }
        // Only an indexed key with text after "]." recurses; the size line stops here.
        if (close > open + 1 && close + 2 <= key.length()) {
            ((MemorySettings) list.entries.get(index)).read(key.substring(close + 2), value);
        }
    }
}
