/*
 * Persists a table's column names and widths in a named settings list. attachTo loads the saved
 * columns into the table and registers a dispose listener that writes the table's current columns
 * back when the widget goes away.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

public final class ColumnWidths {
    private final SettingsList store;

    public ColumnWidths(String name, Settings settings) {
        store = settings.getList(name);
    }

    public void attachTo(TableView table) {
        table.setColumns(loadColumns());
        // Saving on dispose records the widths as the user left them. attachTo must therefore be
        // called before the widget is disposed, or the widths are never saved.
        table.getWidget().addListener(SWT.Dispose, event -> saveColumns(table.getColumns()));
    }

    @NotNull
    private List loadColumns() {
        return store.load(settings -> {
            String name = settings.get("name", null);
            int width = settings.get("width", 0);
            int width2x = settings.get("width2x", 0);
            // && binds tighter than ||, so an entry is skipped when the name is missing or both
            // widths are zero. One nonzero width is enough: width 0 with width2x 120 still loads.
            if (name == null || width == 0 && width2x == 0) return null;
            return new ColumnSpec(name, width, width2x);
        });
    }

    private void saveColumns(List columns) {
        store.save(columns, (part, settings) -> {
            writeColumn((ColumnSpec) part, settings);
        });
    }

    private static void writeColumn(ColumnSpec column, Settings settings) {
        settings.put("name", column.getName());
        settings.putInt("width", column.getWidth());
        settings.putInt("width2x", column.getWidth2x());
    }
}
