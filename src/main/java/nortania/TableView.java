/*
 * Wraps an SWT Table whose columns are created once from a list of ColumnSpecs and later found by
 * their header text. setColumns applies saved widths and remembers the specs in loaded. getColumns
 * reads the current widths back and takes the width for the scale not in use from those remembered
 * specs, so saving and loading at one zoom keeps the width saved at the other. The zoom is read
 * from the table's monitor on each call.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An SWT table with named columns whose widths can be read and set as ColumnSpecs. On a screen at
 * 200% or more the width2x of a spec applies, else its width; the other one is kept as loaded.
 */
public class TableView {
    protected final Table table;
    /**
     * The specs given to the last setColumns call; until then it is empty and getColumns reports 0
     * for the width of the other scale.
     */
    private final List<ColumnSpec> loaded = new ArrayList<>();

    /**
     * @param columns the columns in order, with their default widths
     */
    public TableView(@NotNull Composite parent, int style, @NotNull List<ColumnSpec> columns) {
        table = new Table(parent, style);
        table.setHeaderVisible(true);
        for (ColumnSpec spec : columns) {
            TableColumn column = new TableColumn(table, SWT.NONE);
            column.setText(spec.getName());
            column.setWidth(spec.getWidth());
        }
    }

    @NotNull
    public Table getWidget() {
        return table;
    }

    /**
     * Sets the width of each column named in the list; unknown names and zero widths are skipped.
     */
    public void setColumns(@NotNull List<ColumnSpec> columns) {
        loaded.clear();
        // Iterated as Object and filtered with instanceof, so any other objects in the list are
        // skipped instead of causing a failure.
        for (Object o : columns) {
            if (!(o instanceof ColumnSpec spec))
                continue;
            loaded.add(spec);
            TableColumn column = findColumn(spec.getName());
            // Example: at zoom 200 a spec with width 120 and width2x 240 gives 240, and with
            // width2x 0 it falls back to 120. A result of 0 leaves the column's current width.
            int width = isDoubleScale() && spec.getWidth2x() > 0 ? spec.getWidth2x() : spec.getWidth();
            if (column != null && width > 0)
                column.setWidth(width);
        }
    }

    @NotNull
    public List<ColumnSpec> getColumns() {
        boolean doubleScale = isDoubleScale();
        List<ColumnSpec> result = new ArrayList<>();
        for (TableColumn column : table.getColumns()) {
            // Matched by header text, so with duplicate names the first loaded spec wins.
            ColumnSpec old = findLoaded(column.getText());
            int current = column.getWidth();
            if (doubleScale)
                result.add(new ColumnSpec(column.getText(), old != null ? old.getWidth() : 0, current));
            else
                result.add(new ColumnSpec(column.getText(), current, old != null ? old.getWidth2x() : 0));
        }
        return result;
    }

    private boolean isDoubleScale() {
        // Zoom is a percentage: 150 counts as single scale, while 200 and 250 count as double.
        return table.getMonitor().getZoom() >= 200;
    }

    @Nullable
    private TableColumn findColumn(String name) {
        for (TableColumn column : table.getColumns()) {
            if (column.getText().equals(name))
                return column;
        }
        return null;
    }

    @Nullable
    private ColumnSpec findLoaded(String name) {
        for (ColumnSpec spec : loaded) {
            if (spec.getName().equals(name))
                return spec;
        }
        return null;
    }
}
