/*
 * Keeps the list of external editor entries and picks commands for a file name by glob pattern.
 * The constructor runs one store update that either seeds platform defaults into an empty list or
 * passes addIf a "builtin" flag test and a writer for a built-in "*" entry. findCommands loads
 * every entry and returns, in list order, one result per matching pattern, with null standing for
 * the built-in editor.
 */
package nortania;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class ExternalEditors {
    public static final FileType FILE_TYPE = new FileType("file", "File");

    private static final PartConverter converter = new ExternalEditorConverter();

    private final SettingsList store;

    public ExternalEditors(@NotNull SettingsList store) {
        this.store = store;
        this.store.update(() -> {
            if (this.store.isEmpty()) {
                this.store.save(defaultEditors(), converter);
            } else {
                this.store.addIf(settings -> settings.get("builtin", false),
                        settings -> converter.toPart(new EditorEntry("*"), settings));
            }
            return null;
        });
    }

    public List findCommands(String filename, boolean caseInsensitive) {
        // Both name and pattern are lower-cased with Locale.ROOT, so matching does not depend on
        // the user's locale. For example, "README.TXT" and "*.TXT" are compared as "readme.txt"
        // and "*.txt".
        if (caseInsensitive) filename = filename.toLowerCase(Locale.ROOT);
        List list = store.load(converter);
        List result = new ArrayList(list.size());
        for (Object o : list) {
            EditorEntry entry = (EditorEntry) o;
            String pattern = entry.getPattern();
            if (caseInsensitive) pattern = pattern.toLowerCase(Locale.ROOT);
            // Every matching entry is kept, so the result may hold several commands and several
            // nulls, and its first element comes from the earliest matching entry.
            if (Globs.compile(pattern).test(filename)) {
                if (entry.isBuiltin()) {
                    result.add(null);    // built-in command to edit
                } else {
                    String command = entry.getCommand();
                    String parameters = entry.getParameters();
                    result.add(new EditorCommand(command, parameters));
                }
            }
        }
        return result;
    }

    @NotNull
    public List getEditors() {
        return store.load(converter);
    }

    public void setEditors(@NotNull List editors) {
        store.save(editors, converter);
    }

    private List defaultEditors() {
        List defaultEntries = new ArrayList();
        // Candidate editors are checked by fixed path and added only if present. On Windows,
        // notepad.exe is added unconditionally by name, and on macOS so is /usr/bin/open.
        if (OperatingSystem.isWindows()) {
            String atom = SystemInfo.userHome + "\\AppData\\Local\\atom\\atom.exe";
            addIfFile(atom, defaultEntries);
            defaultEntries.add(createEditor("notepad.exe"));
        } else if (OperatingSystem.isMac()) {
            String mate = "/usr/local/bin/mate";
            addIfFile(mate, defaultEntries);
            String textEdit = "/usr/bin/open";
            // The parameters are "-t " followed by FILE_TYPE's name, while the other defaults pass
            // that name alone.
            defaultEntries.add(new EditorEntry("*", textEdit, "-t " + FILE_TYPE.getName()));
        } else {
            String gedit = "/usr/bin/gedit";
            addIfFile(gedit, defaultEntries);
            String mousepad = "/usr/bin/mousepad";
            addIfFile(mousepad, defaultEntries);
        }
        // The built-in entry goes last, so external editors found earlier come first in
        // findCommands results. On Linux with neither gedit nor mousepad installed, it is the only
        // default.
        defaultEntries.add(new EditorEntry("*"));     // built-in editor for all files
        return defaultEntries;
    }

    private void addIfFile(String path, List list) {
        // Files.isRegularFile returns false for missing paths and directories, so absent programs
        // are skipped without error.
        if (Files.isRegularFile(Paths.get(path))) {
            list.add(createEditor(path));
        }
    }

    @NotNull
    private EditorEntry createEditor(String command) {
        // Uses the catch-all "*" pattern and FILE_TYPE's name as the parameters.
        return new EditorEntry("*", command, FILE_TYPE.getName());
    }
}
