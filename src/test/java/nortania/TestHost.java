/*
 * Supplies a FileManagerHost whose display services are real objects made once per host, so window
 * parts under test can draw and format dates. Tests reach the package-visible schemeSettings and
 * listeners directly, and firePreferences announces a preferences change to every part that
 * registered through addListener.
 */
package nortania;

import java.nio.file.Path;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A FileManagerHost for window tests: the display parts are real, the actions do nothing.
 */
public final class TestHost implements FileManagerHost {
    /**
     * getColorScheme builds a new ColorScheme from these settings on each call, so a test that
     * changes them sees the change on the next call.
     */
    final Settings schemeSettings = new MemorySettings();
    final List<PreferencesListener> listeners = new ArrayList<>();
    private final Path root;
    private final DateFormats dateFormats = new DateFormats();
    private final IconProvider icons = new IconProvider();

    public TestHost(Path root) {
        this.root = root;
    }

    /**
     * Iterates over a copy, so a listener may add or remove itself during the call without
     * breaking the loop.
     */
    void firePreferences() {
        for (PreferencesListener listener : new ArrayList<>(listeners))
            listener.preferencesChanged();
    }

    @Override public void compareDirectories(@Nullable Path path1, @Nullable Path path2, @NotNull ActionContext context) { }
    @Override public void compareFiles(Path path1, Path path2, boolean navigateUpcomingFiles, @NotNull ActionContext context) { }
    @Override public void openNewCompare(@NotNull ActionContext context) { }
    @Override public void openLocation(@Nullable Path path, @NotNull ActionContext context) { }
    @Override public void showHistory(@NotNull ActionContext context) { }
    @Override public void clearCache(@NotNull ActionContext context) { }
    @Override public void showWorkspace(@NotNull ActionContext context) { }
    @Override public void showWorkspaceWithOptions(@NotNull ActionContext context) { }
    @Override public void openDocumentation(@NotNull ActionContext context) { }
    @Override public void openProjectPage(@NotNull ActionContext context) { }
    @Override public void checkForUpdates(@NotNull ActionContext context) { }
    /**
     * Every call returns the format of the one DateFormats made with this host.
     */
    @Override public @NotNull DateFormat getDateFormat() { return dateFormats.getDateFormat(); }
    @Override public void addListener(PreferencesListener listener) { listeners.add(listener); }
    @Override public void removeListener(PreferencesListener listener) { listeners.remove(listener); }
    @Override public void appendVersionInfo(StringBuilder sb) { sb.append("NortaNia test"); }
    @Override public @NotNull Path getRootPath() { return root; }
    @Override public @NotNull IconProvider getIconProvider() { return icons; }
    @Override public @NotNull ColorScheme getColorScheme() { return new ColorScheme(schemeSettings); }
    @Override public @NotNull Style getStyle() { return new Style(null, 0); }
}
