/*
 * Maps an EditorEntry onto settings keys. The pattern always goes under "pattern"; a built-in
 * entry is stored as a "builtin" flag with no command, and any other entry as "command" plus
 * "parameters".
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ExternalEditorConverter implements PartConverter {
    @Nullable
    public EditorEntry read(@NotNull Settings settings) {
        // A missing pattern becomes "*", the pattern the defaults use for all files.
        String pattern = settings.get("pattern", "*");
        if (settings.get("builtin", false)) {
            return new EditorEntry(pattern);
        }
        String command = settings.get("command", null);
        String parameters = settings.get("parameters", null);
        // An external entry needs both strings. If either is missing, the entry is dropped rather
        // than treated as built-in.
        if (command == null || parameters == null) return null;
        return new EditorEntry(pattern, command, parameters);
    }

    public void write(@NotNull EditorEntry entry, @NotNull Settings settings) {
        settings.put("pattern", entry.getPattern());
        if (entry.isBuiltin()) {
            settings.putBoolean("builtin", true);
            // Removing the other kind's keys lets an entry switch between built-in and external in
            // place. Otherwise a stale "builtin" true would make read ignore a newly written
            // command.
            settings.remove("command");
            settings.remove("parameters");
        } else {
            settings.remove("builtin");
            settings.put("command", entry.getCommand());
            settings.put("parameters", entry.getParameters());
        }
    }

    @Override
    @Nullable
    public Object fromPart(@NotNull Settings settings) {
        return read(settings);
    }

    @Override
    public void toPart(@NotNull Object part, @NotNull Settings settings) {
        write((EditorEntry) part, settings);
    }
}
