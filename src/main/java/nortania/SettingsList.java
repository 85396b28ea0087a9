/*
 * Holds an ordered list of child stores behind the list's own lock. Every method that touches
 * entries is synchronized on the list, so check-then-add steps such as addIf and the
 * clear-and-refill of save each run as one step. Readers and writers turn each entry into a part
 * on load and back on save, and update lets callers group several calls under the same lock.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An ordered list of nested settings stores, kept under a name in its parent {@link Settings}.
 * Parts (bookmarks, pairs, ...) are read from and written to the entries by a converter.
 */
public final class SettingsList {
    /**
     * Guarded by the list's own monitor; read or change it only while holding it.
     */
    final List<Settings> entries = new ArrayList<>();

    /**
     * Appends a new empty entry and returns it.
     */
    @NotNull
    public synchronized Settings add() {
        // New entries are always MemorySettings, whatever kind of store holds the list.
        Settings settings = new MemorySettings();
        entries.add(settings);
        return settings;
    }

    /**
     * Adds an entry written by writer unless an entry already matches test.
     */
    public synchronized void addIf(@NotNull Predicate<Settings> test, @NotNull Consumer<Settings> writer) {
        // The check and the add run under the same lock, so two threads cannot both add a matching
        // entry.
        for (Settings settings : entries) {
            if (test.test(settings)) return;
        }
        writer.accept(add());
    }

    /**
     * Returns the first entry whose key holds value, or null.
     */
    @Nullable
    public synchronized Settings find(@NotNull String key, @Nullable String value) {
        for (Settings settings : entries) {
            // has is checked first, so an absent key never matches, even when value is null.
            if (settings.has(key) && Objects.equals(settings.get(key, null), value)) return settings;
        }
        return null;
    }

    /**
     * A copy of the entries, so callers may remove entries while they iterate.
     */
    @NotNull
    public synchronized List<Settings> getAll() {
        return new ArrayList<>(entries);
    }

    public synchronized boolean isEmpty() {
        return entries.isEmpty();
    }

    public synchronized boolean remove(@NotNull Settings settings) {
        return entries.remove(settings);
    }

    /**
     * Reads one part per entry in stored order; entries the reader gives null for are skipped.
     */
    @NotNull
    public synchronized List load(@NotNull Function<Settings, Object> reader) {
        // A raw list of whatever the reader returns; the reader runs while the lock is held.
        List parts = new ArrayList(entries.size());
        for (Settings settings : entries) {
            Object part = reader.apply(settings);
            if (part != null) parts.add(part);
        }
        return parts;
    }

    @NotNull
    public List load(@NotNull PartConverter converter) {
        return load(converter::fromPart);
    }

    /**
     * Replaces all entries with one entry per part, written by writer.
     */
    public synchronized void save(@NotNull List parts, @NotNull BiConsumer<Object, Settings> writer) {
        // Clearing first makes the stored order exactly the order of parts; an empty parts list
        // leaves no entries.
        entries.clear();
        for (Object part : parts) {
            writer.accept(part, add());
        }
    }

    public void save(@NotNull List parts, @NotNull PartConverter converter) {
        save(parts, converter::toPart);
    }

    /**
     * Runs a change of several steps as one: no other thread sees the list in between. Updates
     * may nest.
     */
    public synchronized <T> T update(@NotNull Supplier<T> change) {
        // Java monitors are reentrant, so the change may call this list's other methods, or update
        // again, without blocking itself.
        return change.get();
    }
}
