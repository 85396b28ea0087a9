/*
 * Builds the File Manager shell and wires its parts together: two SyncSide/SyncView panels in a
 * sash, a SyncSession over them, drop handling into both, a toolbar whose actions call the host,
 * and the "Modified since" date field. The window keeps the last-folder setting and the title in
 * step with the current side. It enables Compare Files only while both panels have a location, and
 * relays the date field to value listeners and to registered NameDateFilters. The constructor
 * order matters: panels are built first, the session is built from the sides, and only then are
 * drop handlers and listeners attached.
 */
package nortania;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The File Manager window: a toolbar with the host's actions and the "Modified since" filter, over
 * two file panels held by a SyncSession.
 */
public final class FileManagerWindow {
    private static final String TITLE = "NortaNia File Manager";

    private final FileManagerHost host;
    private final FileManagerSettings settings;
    private final Shell shell;
    /**
     * Index 0 is the first panel and 1 the second; views holds the view of the same side at the
     * same index.
     */
    private final SyncSide[] sides = new SyncSide[2];
    private final SyncView[] views = new SyncView[2];
    private final SyncSession session;
    /**
     * Kept in a field so sessionChanged can enable or disable it.
     */
    final MenuAction compareFiles;
    final Button dateCheck;
    final DateTime dateField;

    private final List<ValueChangeListener> valueListeners = new ArrayList<>();
    /**
     * Every filter registered through filterOwner; dateChanged tells each one to apply again.
     */
    private final List<NameDateFilter> filters = new ArrayList<>();
    private final FilterOwner filterOwner = this::addFilter;
    /**
     * Ignores which filter changed and refilters both sides.
     */
    private final FilterHandler filterHandler = filter -> {
        for (SyncSide side : sides)
            side.refilter();
    };
    /**
     * Held in a field so the very same object can be removed from the settings when the shell is
     * disposed; a new method reference would not match.
     */
    private final PathListener titleUpdater = this::showTitle;
    /**
     * Does nothing until setPreferencesNotifier is called.
     */
    private Runnable preferencesNotifier = () -> { };

    /**
     * Builds and opens the window. The panels start in the host's root path, if one was given, else
     * in the last folder.
     */
    public FileManagerWindow(@NotNull Display display, @NotNull FileManagerHost host, @NotNull FileManagerSettings settings) {
        this.host = host;
        this.settings = settings;
        shell = new Shell(display);
        shell.setText(TITLE);
        shell.setLayout(new GridLayout());

        Toolbar toolbar = new Toolbar(shell, true, true, true);
        toolbar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        toolbar.setFillColor(display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

        Composite filterRow = new Composite(shell, SWT.NONE);
        GridLayout filterLayout = new GridLayout(2, false);
        filterLayout.marginWidth = filterLayout.marginHeight = 0;
        filterRow.setLayout(filterLayout);
        dateCheck = new Button(filterRow, SWT.CHECK);
        dateCheck.setText("Modified since");
        dateField = new DateTime(filterRow, SWT.DATE | SWT.DROP_DOWN | SWT.BORDER);
        // Disabled to match the unticked check box at start.
        dateField.setEnabled(false);
        dateCheck.addListener(SWT.Selection, e -> {
            dateField.setEnabled(dateCheck.getSelection());
            // Ticking or unticking counts as a completed change, so listeners also get
            // valueChangeCompleted.
            dateChanged(true);
        });
        // Changing the date in the field is only an interim change; DefaultSelection completes it.
        dateField.addListener(SWT.Selection, e -> dateChanged(false));
        dateField.addListener(SWT.DefaultSelection, e -> dateChanged(true));

        SashForm panels = new SashForm(shell, SWT.HORIZONTAL);
        panels.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        Path root = host.getRootPath();
        Path start = (root != null) ? root : settings.getDirectorySettings().getLastDir();
        // createPanel fills sides and views at index i, and the session below needs both filled.
        for (int i = 0; i < 2; i++)
            createPanel(panels, i, start);

        OperationTracker tracker = new OperationTracker();
        SideListener sideListener = new SideListener() {
            @Override
            public void onActivated(@NotNull SyncSide side, boolean wasSecond) {
                // Only a folder panel updates the last folder, and only when it differs, so
                // re-activating a side does not notify path listeners again.
                if (side.getRoot() instanceof FileResource folder && !folder.getDirectory().equals(settings.getDirectorySettings().getLastDir()))
                    settings.getDirectorySettings().setLastDir(folder.getDirectory());
            }

            @NotNull
            @Override
            public OperationOptions getOptions() {
                // A fresh default OperationOptions on each request.
                return new OperationOptions();
            }
        };
        // From here session is non-null, which the SyncSide callbacks in createPanel wait for.
        session = new SyncSession(sides[0], sides[1], tracker, shell, sideListener);
        TransferTarget transfers = TransferTarget.create(tracker, shell, () -> {
            for (SyncSide side : sides)
                side.reload();
        });
        // Each view gets drop handling for its own side; both share one TransferTarget and the
        // side listener.
        for (int i = 0; i < 2; i++)
            DropHandler.install(views[i], sides[i], transfers, sideListener);

        // Passes the session's two locations; the action is enabled only while both are non-null,
        // as sessionChanged keeps it.
        compareFiles = action("Compare Files", "Compare the focused files of the two panels",
                () -> host.compareFiles(session.getFirstLocation(), session.getSecondLocation(), false, context()));
        toolbar.addItem(compareFiles);
        toolbar.addItem(action("Compare Directories", "Compare the folders of the two panels",
                () -> host.compareDirectories(session.getFirstItemPath(), session.getSecondItemPath(), context())));
        toolbar.addItem(action("New Compare", "Choose two files or folders to compare", () -> host.openNewCompare(context())));
        toolbar.addSeparator();
        // getFocusedFolder gives null when a file or nothing has the focus.
        toolbar.addItem(action("Open Location", "Open the focused folder, or ask for one", () -> host.openLocation(getFocusedFolder(), context())));
        toolbar.addItem(action("History", "Recent comparisons", () -> host.showHistory(context())));
        toolbar.addItem(action("Clear Cache", "Forget the cached file contents", () -> host.clearCache(context())));
        toolbar.addItem(action("Workspace", "Show the workspace folder", () -> host.showWorkspace(context())));
        toolbar.addItem(action("Workspace (Options)", "Show the workspace folder with options", () -> host.showWorkspaceWithOptions(context())));
        toolbar.addSeparator();
        toolbar.addItem(new SchemeMenu());
        toolbar.addStretchSeparator();
        toolbar.addItem(action("Documentation", "Open the documentation", () -> host.openDocumentation(context())));
        toolbar.addItem(action("Project Page", "Open the project page", () -> host.openProjectPage(context())));
        toolbar.addItem(action("Check for Updates", "Look for a newer version", () -> host.checkForUpdates(context())));
        toolbar.addItem(action("About", "Version information", this::showAbout));

        // The session and each side report changes here, so Compare Files is re-checked after any
        // change either one fires.
        session.addChangeListener(this::sessionChanged);
        for (SyncSide side : sides)
            side.addChangeListener(this::sessionChanged);
        // Sets the initial enabled state, since no change has fired yet.
        sessionChanged();
        settings.addPathListener(titleUpdater);
        // Unregisters with the shell, so the settings stop holding this window after it closes.
        shell.addListener(SWT.Dispose, e -> settings.removePathListener(titleUpdater));
        // The first title comes from the first panel's folder; later titles follow every new last
        // folder.
        if (sides[0].getRoot() instanceof FileResource folder)
            showTitle(folder.getDirectory());

        shell.setSize(1240, 760);
        shell.open();
        // The first panel starts with the keyboard focus.
        views[0].getControl().setFocus();
    }

    @NotNull
    public Shell getShell() {
        return shell;
    }

    /**
     * Shows the folder in the current panel; a file is shown focused in its folder.
     */
    public void showFolder(@NotNull Path path) {
        SyncSide side = session.getCurrent();
        // A file with a parent opens its folder, and the file's row is selected only if navigation
        // succeeded.
        if (Files.isRegularFile(path) && path.getParent() != null) {
            // Size and time 0 are enough here, because FileEntry equality compares only name, kind
            // and parent-link flag; the view index is that of the current side.
            if (side.navigateTo(path.getParent()))
                views[side == sides[0] ? 0 : 1].setSelection(true, List.of(new FileEntry(path.getFileName().toString(), false, 0, 0)));
        }
        else {
            // Folders, paths that are not regular files, and files without a parent are navigated
            // to as given.
            side.navigateTo(path);
        }
        // Brings the window forward after navigating.
        shell.setActive();
    }

    /**
     * Told of every change of the "Modified since" field: its date, or null when it is off.
     */
    public void addValueChangeListener(@NotNull ValueChangeListener listener) {
        valueListeners.add(listener);
    }

    /**
     * Registers a filter with both panels.
     */
    @NotNull
    public FilterOwner getFilterOwner() {
        return filterOwner;
    }

    /**
     * Lists both panels again when a filter's condition changed.
     */
    @NotNull
    public FilterHandler getFilterHandler() {
        return filterHandler;
    }

    /**
     * Run after a colour scheme was picked; it fires the preferences listeners.
     */
    public void setPreferencesNotifier(@NotNull Runnable notifier) {
        preferencesNotifier = notifier;
    }

    SyncSession getSession() {
        return session;
    }

    SyncView getView(int index) {
        return views[index];
    }

    private void createPanel(Composite parent, int index, Path start) {
        Composite panel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = layout.marginHeight = 0;
        panel.setLayout(layout);
        Label label = new Label(panel, SWT.NONE);
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        // The current side's folder becomes the last folder; while the session is built there is
        // none yet.
        SyncSide side = new SyncSide(start, path -> {
            if (session != null && session.getCurrent() == sides[index])
                settings.getDirectorySettings().setLastDir(path);
        });
        SyncView view = new SyncView(panel, side, host);
        view.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // index 1 takes the second panel's widths.
        settings.getColumnWidths(index == 1).attachTo(view);
        side.addChangeListener(() -> {
            // The label may already be disposed when the side reports a change; a triangle prefix
            // marks the active side and three spaces stand in front of the other.
            if (!label.isDisposed() && side.getRoot() != null)
                label.setText((side.isActive() ? "\u25B6 " : "   ") + side.getRoot().getPath());
        });
        sides[index] = side;
        views[index] = view;
    }

    private void addFilter(NameDateFilter filter) {
        // Kept so dateChanged can tell the filter to apply again later.
        filters.add(filter);
        for (SyncSide side : sides)
            side.addFilter(filter);
        // The filter is still being built here, so it is applied once its constructor is done.
        shell.getDisplay().asyncExec(() -> {
            // The window may have closed before the queued call runs.
            if (!shell.isDisposed())
                filter.changed();
        });
    }

    private void sessionChanged() {
        // Both locations are needed; one missing disables the action.
        compareFiles.setEnabled(session.getFirstLocation() != null && session.getSecondLocation() != null);
    }

    private void showTitle(Path folder) {
        // Ignores folders reported after the shell is gone; a folder /data gives the title "/data
        // - NortaNia File Manager".
        if (!shell.isDisposed())
            shell.setText(folder + " - " + TITLE);
    }

    /**
     * The focused folder of the current panel, or null when a file or nothing has the focus.
     */
    @Nullable
    private Path getFocusedFolder() {
        FileEntry entry = session.getRawSelectedEntry();
        FileResource folder = session.getCurrentFolder();
        // The parent link counts as a folder, so focusing '..' yields the parent folder through
        // getEntryPath.
        return (entry != null && entry.isDirectory() && folder != null) ? folder.getEntryPath(entry) : null;
    }

    private ActionContext context() {
        // A new context for each action, bound to this shell.
        return new ActionContext(shell);
    }

    @NotNull
    String getAboutText() {
        StringBuilder sb = new StringBuilder();
        // The host writes all of the text; the window adds nothing.
        host.appendVersionInfo(sb);
        return sb.toString();
    }

    private void showAbout() {
        Dialogs.message(shell, "About", getAboutText(), SWT.ICON_INFORMATION);
    }

    /**
     * Copies the named scheme of ColorScheme.SCHEMES into the host's colour scheme, which stores it
     * in the settings, and has the preferences listeners fired so both panels repaint.
     */
    void applyScheme(@NotNull String name) {
        // The name must be a key of SCHEMES; its value's get() yields the scheme whose colours are
        // copied.
        ColorScheme picked = new ColorScheme(ColorScheme.SCHEMES.get(name).get());
        // The colours are set on the host's own scheme object rather than replacing it, so every
        // holder of that object sees the new values.
        ColorScheme scheme = host.getColorScheme();
        scheme.setBackground(picked.getBackground());
        scheme.setForeground(picked.getForeground());
        scheme.setAlternateBackground(picked.getAlternateBackground());
        scheme.setSelectionBackground(picked.getSelectionBackground());
        scheme.setSelectionForeground(picked.getSelectionForeground());
        scheme.setSelectionUnfocusedBackground(picked.getSelectionUnfocusedBackground());
        scheme.setSelectionUnfocusedBorder(picked.getSelectionUnfocusedBorder());
        scheme.setHidden(picked.getHidden());
        scheme.setHiddenSelected(picked.getHiddenSelected());
        scheme.setMarked(picked.getMarked());
        scheme.setMarkedSelected(picked.getMarkedSelected());
        scheme.setSeparator(picked.getSeparator());
        scheme.setAlternatingRows(picked.getAlternatingRows());
        scheme.setVerticalSeparator(picked.getVerticalSeparator());
        // Fired once after every field is set, so listeners never see a half-copied scheme.
        preferencesNotifier.run();
    }

    /**
     * Hands the field's value (its date at midnight, or null when off) to the listeners, then has
     * the filters applied again.
     */
    private void dateChanged(boolean completed) {
        Date value = null;
        if (dateCheck.getSelection()) {
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes the time fields, so the value is midnight local time; DateTime's
            // month is 0-based like Calendar's and passes through unchanged, so the field on 5
            // March gives 5 March 00:00:00.000.
            calendar.clear();
            calendar.set(dateField.getYear(), dateField.getMonth(), dateField.getDay());
            value = calendar.getTime();
        }

        ValueChangeEvent event = new ValueChangeEvent(value);
        // Each listener gets valueChanged and, for a completed change, valueChangeCompleted before
        // the next listener is told; copies allow listeners or filters to be added during the
        // loops.
        for (ValueChangeListener listener : new ArrayList<>(valueListeners)) {
            listener.valueChanged(event);
            if (completed)
                listener.valueChangeCompleted(event);
        }
        // Filters apply only after every listener has the new value.
        for (NameDateFilter filter : new ArrayList<>(filters))
            filter.changed();
    }

    /**
     * Wraps a Runnable as a toolbar or menu action; the scheme entries pass a null tooltip.
     */
    private static MenuAction action(String name, String tooltip, Runnable runnable) {
        MenuAction action = new MenuAction(name) {
            @Override
            protected void execute() {
                runnable.run();
            }
        };
        action.setTooltip(tooltip);
        return action;
    }

    /**
     * The "Colours" toolbar item: a click opens the popup of ColorScheme.SCHEMES.
     */
    private final class SchemeMenu extends MenuAction implements MenuSource {
        SchemeMenu() {
            super("Colours");
            setTooltip("Colour scheme of the file panels");
        }

        @Override
        protected void execute() {
            // The toolbar opens the popup on a click; the item itself does nothing.
        }

        @Override
        public boolean opensMenuOnClick() {
            return true;
        }

        @Override
        public void fillMenu(MenuCollector collector) {
            // Map.of has no order, so the names are sorted.
            for (String name : new TreeSet<>(ColorScheme.SCHEMES.keySet()))
                collector.addAction(action(name, null, () -> applyScheme(name)));
        }
    }
}
