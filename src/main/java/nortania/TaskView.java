/*
 * Builds the history shell: a toolbar with one ExecuteTask and a two-column table of path pairs.
 * fill copies the pairs into shown in reverse order, so table row i is shown.get(i). getSelection
 * maps the selected row indices back through that list, and the action reads its pairs from
 * getSelection. Selection changes enable or disable the action, and double-click or Enter runs it.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

import com.miratra.nortania.Application;

/**
 * The history window: the compared pairs, most recent first, and an action that compares the
 * selected pairs again (also on double-click or Enter). The list is read afresh whenever the
 * window is activated.
 */
public final class TaskView {
  @NotNull
  final ActionContext context;
  @NotNull
  final Application target;
  private final PathPairs pairs;
  private final Shell shell;
  private final Table table;
  private final ExecuteTask execute;
  /**
   * Mirrors the table rows by index. It must always be refilled together with the table, or
   * getSelection returns the wrong pairs.
   */
  private final List<PathPair> shown = new ArrayList<>();

  TaskView(@NotNull ActionContext context, @NotNull Application target, @NotNull PathPairs pairs) {
    this.context = context;
    this.target = target;
    this.pairs = pairs;
    // A child of the context's shell, so SWT disposes it when that shell is disposed.
    shell = new Shell(context.shell, SWT.SHELL_TRIM);
    shell.setText("History");
    shell.setLayout(new GridLayout());
    execute = new ExecuteTask(this, "Compare Again");
    execute.setTooltip("Compare the selected pairs again");
    final Toolbar toolbar = new Toolbar(shell, false, true, false);
    toolbar.setFillColor(shell.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
    toolbar.addItem(execute);
    toolbar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
    table = new Table(shell, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
    table.setHeaderVisible(true);
    table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    for (String title : new String[] {"Left", "Right"}) {
      final TableColumn column = new TableColumn(table, SWT.NONE);
      column.setText(title);
      column.setWidth(340);
    }
    table.addListener(SWT.Selection, e -> execute.setEnabled(table.getSelectionCount() > 0));
    table.addListener(SWT.DefaultSelection, e -> execute.run());
    // Refilling on each activation picks up pairs added while the window was in the background.
    shell.addListener(SWT.Activate, e -> fill());
    fill();
  }

  void open() {
    shell.setSize(720, 400);
    shell.open();
  }

  /** The selected pairs, in the order shown. */
  @NotNull
  List<PathPair> getSelection() {
    final List<PathPair> selection = new ArrayList<>();
    for (int index : table.getSelectionIndices()) {
      selection.add(shown.get(index));
    }
    return selection;
  }

  /** Lists the pairs most recent first, keeping the selected pairs selected. */
  private void fill() {
    // Taken before shown is cleared, because getSelection reads shown.
    final List<PathPair> selected = getSelection();
    shown.clear();
    shown.addAll(pairs.getPairs().reversed());
    table.removeAll();
    for (PathPair pair : shown) {
      new TableItem(table, SWT.NONE).setText(new String[] {pair.from, pair.to});
    }
    for (PathPair pair : selected) {
      // indexOf uses PathPair.equals, so a pair is selected again only when an equal pair is still
      // listed. With duplicates, only the first match is selected.
      final int index = shown.indexOf(pair);
      if (index >= 0) table.select(index);
    }
    // This also runs on the first fill from the constructor, when nothing is selected, so the
    // action starts disabled.
    execute.setEnabled(table.getSelectionCount() > 0);
  }
}
