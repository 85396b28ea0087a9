/*
 * Builds a File Manager window on a temporary folder, wires a DateCondition into it through
 * EventForwarder and a DateFilter, then toggles the "Modified since" check box and asserts which
 * names each table shows. Two entries get an old modification time, so that the date chosen later
 * lies after them and before new.txt. The expected lists show that the .. entry and the directory
 * stay listed even when older; only old.txt is hidden.
 */
package com.miratra.nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nortania.DateCondition;
import nortania.FileManagerSettings;
import nortania.FileManagerWindow;
import nortania.FilterCategory;
import nortania.FilterOptions;
import nortania.MemorySettings;
import nortania.TestHost;

/**
 * The "Modified since" field reaches a DateCondition through EventForwarder, and the DateFilter
 * on it hides older files in both panels; off shows them again.
 */
class DateFilterWindowTest {
    @TempDir
    Path dir;

    /**
     * Recursive depth-first search that appends matches to the given list in tree order.
     */
    private static <T extends Control> List<T> find(Composite parent, Class<T> type, List<T> found) {
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Composite composite)
                find(composite, type, found);
        }
        return found;
    }

    private static List<String> names(Table table) {
        return java.util.Arrays.stream(table.getItems()).map(TableItem::getText).toList();
    }

    @Test
    void modifiedSinceHidesOlderFiles() throws Exception {
        Files.writeString(dir.resolve("old.txt"), "o");
        Files.createDirectories(dir.resolve("oldDir"));
        Files.writeString(dir.resolve("new.txt"), "n");
        FileTime old = FileTime.fromMillis(946_684_800_000L);    // 2000-01-01
        Files.setLastModifiedTime(dir.resolve("old.txt"), old);
        Files.setLastModifiedTime(dir.resolve("oldDir"), old);
        // Both panels list dir, as the assertions over every table show.
        FileManagerWindow window = new FileManagerWindow(Display.getDefault(), new TestHost(dir), new FileManagerSettings(new MemorySettings()));
        DateCondition condition = new DateCondition();
        // With condition as its target, the forwarder passes field value changes on to the
        // condition that the DateFilter below reads.
        window.addValueChangeListener(new EventForwarder(null, condition));
        new DateFilter(window.getFilterOwner(), FilterCategory.DATE, "Modified since", new FilterOptions(false),
                window.getFilterHandler(), condition);
        // Finds the check box by its label; orElseThrow fails the test if the field is missing.
        Button check = find(window.getShell(), Button.class, new ArrayList<>()).stream()
                .filter(b -> b.getText().equals("Modified since")).findFirst().orElseThrow();
        DateTime date = find(window.getShell(), DateTime.class, new ArrayList<>()).get(0);
        List<Table> tables = find(window.getShell(), Table.class, new ArrayList<>());

        // SWT counts months from 0, so 0 is the first month.
        date.setDate(2010, 0, 1);
        check.setSelection(true);
        // setSelection alone sends no event, so Selection is fired by hand to switch the filter
        // on.
        check.notifyListeners(SWT.Selection, new Event());
        // Each panel lists .., then directories, then files, with old.txt missing.
        for (Table table : tables)
            assertEquals(List.of("..", "oldDir", "new.txt"), names(table));

        check.setSelection(false);
        check.notifyListeners(SWT.Selection, new Event());
        // Switched off, old.txt comes back at the end of the second table.
        assertEquals(List.of("..", "oldDir", "new.txt", "old.txt"), names(tables.get(1)));
        // Disposing the shell keeps this window out of later tests.
        window.getShell().dispose();
    }
}
