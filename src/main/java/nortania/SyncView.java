/*
 * Keeps an SWT table in step with a SyncSide in both directions. fill copies the side's entry list
 * into rows when the side hands over a new list. sideChanged pushes the side's selection into the
 * table only when it differs from the last synced state, and selectionChanged records that state
 * before passing table clicks to the side, so the echo is ignored. Rows are drawn by hand in
 * eraseItem and paintItem with the host's colours; the drop marker fields only hold state, and
 * callers redraw when showDropMarker or clearDropMarker return true.
 */
package nortania;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The table of one file panel: shows its side's entries (name, size, date in the host's format),
 * painted in the host's colour scheme and font, and hands selection, focus and opening back to the
 * side. It also shows the drop marker of a drag over it.
 */
public final class SyncView extends TableView
{
    /**
     * Distinct from -1 (the whole folder) and from every row index, so it stands for no marker at
     * all.
     */
    private static final int NO_MARKER = Integer.MIN_VALUE;
    /**
     * Pixels reserved for the icon in the name column before the text starts.
     */
    private static final int ICON_SPACE = 20;

    public SyncView(@NotNull Composite parent, @NotNull SyncSide side, @NotNull FileManagerHost host)
    {
        super(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER, List.of(
            new ColumnSpec("Name", 260, 0), new ColumnSpec("Size", 90, 0), new ColumnSpec("Modified", 140, 0)));
        this.side = side;
        this.host = host;

        table.getColumn(1).setAlignment(SWT.RIGHT);
        table.addListener(SWT.MeasureItem, e -> e.height = Math.max(e.height, 18));
        table.addListener(SWT.EraseItem, this::eraseItem);
        table.addListener(SWT.PaintItem, this::paintItem);
        table.addListener(SWT.Selection, this::selectionChanged);
        // Takes the row of the event's item when there is one, else the first selected row.
        table.addListener(SWT.DefaultSelection, e -> open(e.item instanceof TableItem item ? table.indexOf(item) : table.getSelectionIndex()));
        table.addListener(SWT.FocusIn, e -> side.activate());
        // Undoes the host registration and frees the font this view created.
        table.addListener(SWT.Dispose, e -> {
            host.removeListener(preferencesListener);
            if(font != null)
                font.dispose();
        });

        host.addListener(preferencesListener);
        side.addChangeListener(this::sideChanged);
        applyStyle();
    }

    @NotNull
    public Control getControl()
    {
        return table;
    }

    @NotNull
    public SyncSide getSide()
    {
        return side;
    }

    /**
     * The rows shown, in table order.
     */
    @NotNull
    public List<FileEntry> getEntries()
    {
        return shown;
    }

    /**
     * The row at a point relative to the table, or null over empty space.
     */
    @Nullable
    public DropHit hitTest(int x, int y)
    {
        TableItem item = table.getItem(new Point(x, y));
        if(item == null)
            return null;

        int index = table.indexOf(item);
        return (index >= 0) && (index < shown.size()) ? new DropHit(shown.get(index)) : null;
    }

    /**
     * Marks the row a drop goes into, or the whole folder for index -1. True when the marker moved.
     */
    public boolean showDropMarker(int index, @NotNull DropMarker marker)
    {
        // An unchanged marker returns false so the caller can skip a redraw; this method never
        // redraws.
        if((dropIndex == index) && (dropMarker == marker))
            return false;

        dropIndex = index;
        dropMarker = marker;
        return true;
    }

    /**
     * True when a marker was shown.
     */
    public boolean clearDropMarker()
    {
        if(dropIndex == NO_MARKER)
            return false;

        dropIndex = NO_MARKER;
        dropMarker = null;
        return true;
    }

    public void redraw()
    {
        table.redraw();
    }

    /**
     * Selects the rows of the entries; the first becomes the focused entry of the side.
     */
    public void setSelection(boolean reveal, @NotNull List<FileEntry> entries)
    {
        table.setSelection(indicesOf(entries));
        if(reveal)
            table.showSelection();

        // The side then fires its change; since syncedSelection is not updated here, sideChanged
        // sets the table's selection again from the side unless it already matches.
        side.setSelection(entries, entries.isEmpty() ? null : entries.get(0));
    }

    private void preferencesChanged()
    {
        if(table.isDisposed())
            return;

        // Style first, then refill, so every row is formatted again with the host's current date
        // format.
        applyStyle();
        fill();
        table.redraw();
    }

    private void applyStyle()
    {
        Font old = font;
        // The new font is set before the old one is disposed, so the table never holds a disposed
        // font.
        font = host.getStyle().createFont(table.getDisplay());
        table.setFont(font);
        if(old != null)
            old.dispose();

        ColorScheme scheme = host.getColorScheme();
        table.setBackground(scheme.getBackground());
        table.setForeground(scheme.getForeground());
        table.setHeaderBackground(scheme.getBackground());
        table.setHeaderForeground(scheme.getForeground());
    }

    private void sideChanged()
    {
        if(table.isDisposed())
            return;

        // Identity, not equality: SyncSide hands out a new list for each listing or refilter, so
        // the same object means the rows are current.
        boolean filled = side.getEntries() != shown;
        if(filled)
            fill();

        // Brings the table in line when the side's selection was changed by the side itself, e.g.
        // on navigating; a change that came from the table (or mere activation) leaves it alone.
        Set<FileEntry> selection = side.getSelectedEntries();
        FileEntry focus = side.getFocusedEntry();
        if(filled || !selection.equals(syncedSelection) || !Objects.equals(focus, syncedFocus))
        {
            syncedSelection = new HashSet<>(selection);
            syncedFocus = focus;
            int focusIndex = (focus == null) ? -1 : shown.indexOf(focus);
            if(focusIndex >= 0)
                table.setSelection(focusIndex);
            else
                table.deselectAll();
            table.select(indicesOf(new ArrayList<>(selection)));
        }

        // Redrawn every time, since activation alone changes the colours eraseItem gives selected
        // rows.
        table.redraw();
    }

    private void fill()
    {
        shown = side.getEntries();
        DateFormat dateFormat = host.getDateFormat();
        table.setRedraw(false);
        table.setItemCount(shown.size());
        for(int i = 0; i < shown.size(); i++)
        {
            FileEntry entry = shown.get(i);
            // Folders show no size; files get grouping separators, e.g. 1234567 as 1,234,567 in an
            // English locale.
            String size = entry.isDirectory() ? "" : String.format("%,d", entry.getSize());
            table.getItem(i).setText(new String[] {entry.getName(), size, dateFormat.format(entry.getModified())});
        }
        table.setRedraw(true);
    }

    private void selectionChanged(Event e)
    {
        List<FileEntry> selected = new ArrayList<>();
        for(int index : table.getSelectionIndices())
            selected.add(shown.get(index));

        int index = (e.item instanceof TableItem item) ? table.indexOf(item) : table.getSelectionIndex();
        // The event's row counts as the focus only while selected, so a ctrl-click that deselects
        // it leaves no focus.
        FileEntry focus = (index >= 0) && table.isSelected(index) ? shown.get(index) : null;
        // Recorded before telling the side, so the sideChanged this triggers finds nothing new and
        // leaves the table as the user set it.
        syncedSelection = new HashSet<>(selected);
        syncedFocus = focus;
        side.setSelection(selected, focus);
    }

    /**
     * Enter or double-click: opens a folder or the parent link.
     */
    private void open(int index)
    {
        // Nothing happens for a row out of range, a root that is not a FileResource, or an entry
        // that is not a folder.
        if((index < 0) || (index >= shown.size()) || !(side.getRoot() instanceof FileResource folder))
            return;

        FileEntry entry = shown.get(index);
        if(entry.isDirectory())
            side.navigateTo(folder.getEntryPath(entry));
    }

    private void eraseItem(Event e)
    {
        ColorScheme scheme = host.getColorScheme();
        int row = table.indexOf((TableItem)e.item);
        boolean selected = (e.detail & SWT.SELECTED) != 0;
        Rectangle cell = ((TableItem)e.item).getBounds(e.index);
        if(e.index == table.getColumnCount() - 1)
            cell.width = Math.max(cell.width, table.getClientArea().width - cell.x);

        Color background;
        if(selected)
            background = side.isActive() ? scheme.getSelectionBackground() : scheme.getSelectionUnfocusedBackground();
        else if(scheme.getAlternatingRows() && (row % 2 == 1))
            background = scheme.getAlternateBackground();
        else
            background = scheme.getBackground();

        GC gc = e.gc;
        gc.setBackground(background);
        gc.fillRectangle(cell);
        // An unfocused selection gets a top and a bottom line in each cell, forming one outline
        // across the row.
        if(selected && !side.isActive())
        {
            gc.setForeground(scheme.getSelectionUnfocusedBorder());
            gc.drawLine(cell.x, cell.y, cell.x + cell.width - 1, cell.y);
            gc.drawLine(cell.x, cell.y + cell.height - 1, cell.x + cell.width - 1, cell.y + cell.height - 1);
        }
        if(scheme.getVerticalSeparator() && (e.index < table.getColumnCount() - 1))
        {
            gc.setForeground(scheme.getSeparator());
            gc.drawLine(cell.x + cell.width - 1, cell.y, cell.x + cell.width - 1, cell.y + cell.height - 1);
        }

        // Clearing these bits stops the native selection, hover, focus, background and text
        // drawing, so paintItem must draw the text itself.
        e.detail &= ~(SWT.SELECTED | SWT.HOT | SWT.FOCUSED | SWT.BACKGROUND | SWT.FOREGROUND);
    }

    private void paintItem(Event e)
    {
        TableItem item = (TableItem)e.item;
        int row = table.indexOf(item);
        if(row >= shown.size())
            return;

        ColorScheme scheme = host.getColorScheme();
        FileEntry entry = shown.get(row);
        boolean selected = table.isSelected(row);
        // Names starting with a dot get the hidden colours, except the parent link.
        boolean hidden = entry.getName().startsWith(".") && !entry.isParentLink();
        Color foreground;
        if(hidden)
            foreground = selected ? scheme.getHiddenSelected() : scheme.getHidden();
        else
            foreground = selected ? scheme.getSelectionForeground() : scheme.getForeground();

        GC gc = e.gc;
        Rectangle cell = item.getBounds(e.index);
        Rectangle clipping = gc.getClipping();
        // Clipped to the cell so long text cannot spill into the next column; the old clipping is
        // restored at the end.
        gc.setClipping(cell.intersection(clipping));

        int x = cell.x + 3;
        if(e.index == 0)
        {
            Image icon = host.getIconProvider().getIcon(table.getDisplay(), entry);
            gc.drawImage(icon, x, cell.y + (cell.height - icon.getBounds().height) / 2);
            x += ICON_SPACE;
        }

        String text = item.getText(e.index);
        Point extent = gc.textExtent(text);
        if(e.index == 1)
            x = cell.x + cell.width - extent.x - 4;
        gc.setForeground(foreground);
        gc.drawText(text, x, cell.y + (cell.height - extent.y) / 2, true);

        if((row == dropIndex) || (dropIndex == -1))
        {
            // The frame round the row a drop goes into, or round all rows for the folder itself.
            gc.setForeground(scheme.getMarked());
            int right = cell.x + cell.width - 1;
            int bottom = cell.y + cell.height - 1;
            // For a target row every cell draws top and bottom lines; for the folder (-1) only row
            // 0 draws the top and the last row the bottom, so one frame encloses all rows. The
            // side lines come from the first and last columns.
            if((row == dropIndex) || (row == 0))
                gc.drawLine(cell.x, cell.y, right, cell.y);
            if((row == dropIndex) || (row == shown.size() - 1))
                gc.drawLine(cell.x, bottom, right, bottom);
            if(e.index == 0)
                gc.drawLine(cell.x, cell.y, cell.x, bottom);
            if(e.index == table.getColumnCount() - 1)
                gc.drawLine(right, cell.y, right, bottom);
        }
        gc.setClipping(clipping);
    }

    @NotNull
    private int[] indicesOf(@NotNull List<FileEntry> entries)
    {
        List<Integer> indices = new ArrayList<>();
        for(FileEntry entry : entries)
        {
            int index = shown.indexOf(entry);
            if(index >= 0)
                indices.add(index);
        }
        // Sorted ascending; entries not shown are skipped, so an empty result deselects every row.
        Collections.sort(indices);
        return indices.stream().mapToInt(Integer::intValue).toArray();
    }

    private final SyncSide side;
    private final FileManagerHost host;
    private final PreferencesListener preferencesListener = this::preferencesChanged;

    /**
     * The list last copied into rows, compared by identity with the side's list.
     */
    @NotNull private List<FileEntry> shown = Collections.emptyList();
    /**
     * NO_MARKER, -1 for the whole folder, or the row a drop goes into.
     */
    private int dropIndex = NO_MARKER;
    @Nullable private DropMarker dropMarker;
    @Nullable private Font font;
    /**
     * The selection and focus that the table and side last agreed on, which sideChanged uses to
     * skip echoes of table clicks.
     */
    @NotNull private Set<FileEntry> syncedSelection = Collections.emptySet();
    @Nullable private FileEntry syncedFocus;
}
