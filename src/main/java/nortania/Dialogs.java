/*
 * Builds small application-modal SWT shells for messages and path prompts. createShell makes a
 * titled two-column grid shell, the caller fills in its content, and addButtons appends a
 * right-aligned button row whose OK button becomes the default. open then sizes, places and shows
 * the shell. Every way of closing disposes the shell, so each dialog is used once. A prompt's
 * answer reaches the caller only through the OK listener, and only after the shell is gone.
 */
package nortania;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Messages and path prompts of the program's own actions. They are modal to the user but do not
 * block the caller: open returns at once, and a prompt hands its answer on when OK is pressed.
 */
public final class Dialogs {
  private Dialogs() {
  }

  /**
   * Shows a message box titled {@code title}; {@code icon} is an SWT.ICON_* constant.
   */
  public static void message(@NotNull Shell parent, @NotNull String title, @NotNull String message, int icon) {
    final Shell shell = createShell(parent, title);
    final Label image = new Label(shell, SWT.NONE);
    image.setImage(shell.getDisplay().getSystemImage(icon));
    // The icon takes the first grid column, pinned to the top, and the message takes the second,
    // so a message of several lines keeps the icon beside its first line.
    image.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, false));
    new Label(shell, SWT.NONE).setText(message);
    // Without a Cancel text the row holds only OK, and here OK does nothing but dispose the shell.
    addButtons(shell, null).addListener(SWT.Selection, e -> shell.dispose());
    open(shell, parent);
  }

  /**
   * Asks for one path per label, each field starting with the given text; OK passes the field
   * texts on, Cancel or closing passes nothing.
   */
  public static void askPaths(@NotNull Shell parent, @NotNull String title, @NotNull String[] labels, @NotNull String[] initial, @NotNull Consumer<String[]> onOk) {
    final Shell shell = createShell(parent, title);
    final Text[] fields = new Text[labels.length];
    // Each label fills the first column and its field the second. initial is indexed by the label
    // count, so an initial array shorter than labels throws ArrayIndexOutOfBoundsException.
    for (int i = 0; i < labels.length; i++) {
      new Label(shell, SWT.NONE).setText(Texts.translate(labels[i]));
      fields[i] = new Text(shell, SWT.SINGLE | SWT.BORDER);
      fields[i].setText(initial[i]);
      final GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
      // This is the field's preferred width in pixels, which the pack call in open uses to size
      // the shell.
      data.widthHint = 420;
      fields[i].setLayoutData(data);
    }
    addButtons(shell, Texts.cancel()).addListener(SWT.Selection, e -> {
      // The texts are read before dispose, because a disposed Text can no longer be queried; the
      // consumer then runs with the shell already gone.
      final String[] answer = new String[fields.length];
      for (int i = 0; i < fields.length; i++) {
        answer[i] = fields[i].getText();
      }
      shell.dispose();
      onOk.accept(answer);
    });
    open(shell, parent);
  }

  private static Shell createShell(Shell parent, String title) {
    final Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
    shell.setText(title);
    final GridLayout layout = new GridLayout(2, false);
    layout.marginWidth = layout.marginHeight = 12;
    layout.horizontalSpacing = layout.verticalSpacing = 10;
    shell.setLayout(layout);
    return shell;
  }

  /** Adds Cancel (when given; it only closes) and OK, the default button, which it returns. */
  private static Button addButtons(Shell shell, @Nullable String cancelText) {
    final Composite row = new Composite(shell, SWT.NONE);
    // The row spans both columns of the shell's grid and sits at its right end.
    row.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, 2, 1));
    // Equal-width columns make Cancel and OK the same width.
    row.setLayout(new GridLayout(cancelText != null ? 2 : 1, true));
    if (cancelText != null) {
      final Button cancel = new Button(row, SWT.PUSH);
      cancel.setText(cancelText);
      cancel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      cancel.addListener(SWT.Selection, e -> shell.dispose());
    }
    final Button ok = new Button(row, SWT.PUSH);
    ok.setText("OK");
    ok.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    // As the default button, OK is pressed by Enter in a text field.
    shell.setDefaultButton(ok);
    return ok;
  }

  private static void open(Shell shell, Shell parent) {
    shell.pack();
    final Rectangle area = parent.getBounds();
    final Rectangle size = shell.getBounds();
    // Centres the dialog across the parent and puts its top edge a third of the way down. Example:
    // with a parent at y 50 and height 600 and a dialog 150 high, y = 50 + 450 / 3 = 200.
    shell.setLocation(area.x + (area.width - size.width) / 2, area.y + (area.height - size.height) / 3);
    shell.open();
  }
}
