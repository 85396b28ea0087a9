/*
 * Tests Toolbar layout, overflow, separators, mouse handling and MenuBuilder on a real SWT shell.
 * Each Action logs its name when run and PopupAction logs "menu" plus its name when its menu is
 * filled, so the shared log shows what a click did. Layout is forced by painting into an offscreen
 * image at a chosen width, after which each element's x and width tell whether it was placed,
 * squeezed out (width 0) or stretched. Mouse input is sent as synthetic events straight to the
 * toolbar's listeners.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ToolbarTest {
  private static final int HEIGHT = 40;
  private final Display display = Display.getDefault();
  private final Shell shell = new Shell(this.display);
  private final List<String> log = new ArrayList<>();

  @AfterEach
  void tearDown() {
    // Both properties are read from System properties, so they are cleared before the next test.
    System.clearProperty("toolbar.longClickPopupOnly");
    System.clearProperty("toolbar.popupLongClickTimeout");
    this.shell.dispose();
  }

  private class Action extends MenuAction implements ItemBehavior {
    /**
     * isVisible reads this field, so a test hides an item by setting it false before layout.
     */
    boolean visible = true;

    Action(String name) {
      super(name);
    }

    @Override
    protected void execute() {
      log.add(this.getName());
    }

    @Override
    public boolean isVisible() {
      return this.visible;
    }
  }

  private final class PopupAction extends Action implements MenuSource {
    PopupAction(String name) {
      super(name);
    }

    @Override
    public void fillMenu(MenuCollector menu) {
      log.add("menu " + this.getName());
      menu.addAction(new Action("in menu"));
    }
  }

  private Toolbar toolbar() {
    Toolbar toolbar = new Toolbar(this.shell, true, true, true);
    toolbar.setFillColor(this.display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
    return toolbar;
  }

  /**
   * Sizes the toolbar and paints it once, which lays it out.
   */
  private static void layout(Toolbar toolbar, int width) {
    toolbar.setSize(width, HEIGHT);
    // Painting into an Image lays the toolbar out without showing it; gc and image are disposed in
    // finally because both hold native resources.
    Image image = new Image(toolbar.getDisplay(), width, HEIGHT);
    GC gc = new GC(image);
    try {
      Event event = new Event();
      event.gc = gc;
      toolbar.paint(event);
    } finally {
      gc.dispose();
      image.dispose();
    }
  }

  private static ToolbarElement element(Toolbar toolbar, int index) {
    // Indexes count separators too: in the five-element tests 0, 2 and 4 are items, 1 and 3
    // separators.
    return (ToolbarElement) toolbar.items.get(index);
  }

  private static int preferredWidth(Toolbar toolbar) {
    return toolbar.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
  }

  private static void mouse(Toolbar toolbar, int type, int x, int y) {
    Event event = new Event();
    // Button 1 at toolbar coordinates; notifyListeners runs the listeners at once, with no real
    // input involved.
    event.button = 1;
    event.x = x;
    event.y = y;
    toolbar.notifyListeners(type, event);
  }

  private static void click(Toolbar toolbar, int x, int y) {
    mouse(toolbar, SWT.MouseDown, x, y);
    mouse(toolbar, SWT.MouseUp, x, y);
  }

  private static void click(Toolbar toolbar, ToolbarElement element) {
    // Two pixels in from the left edge at half height, away from the arrow on the right of a popup
    // item.
    click(toolbar, element.x + 2, element.y + element.height / 2);
  }

  private void waitMillis(int millis) {
    long end = System.currentTimeMillis() + millis;
    // Runs the event loop until the time is up so timers such as the long-click timeout can fire,
    // yielding when no event waits.
    while (System.currentTimeMillis() < end) {
      if (!this.display.readAndDispatch()) {
        Thread.yield();
      }
    }
  }

  @Test
  void clicksRunItemsPopupsOpenAndOverflowedItemsRunFromTheMenu() {
    Toolbar toolbar = this.toolbar();
    Action first = new Action("First");
    PopupAction popup = new PopupAction("Popup");
    Action last = new Action("Last");
    toolbar.addItem(first);
    toolbar.addSeparator();
    toolbar.addItem(popup);
    toolbar.addSeparator();
    toolbar.addItem(last);
    this.shell.open();
    // Twenty pixels more than preferred, so all five elements fit.
    layout(toolbar, preferredWidth(toolbar) + 20);
    ToolbarElement firstView = element(toolbar, 0);
    ToolbarItemView popupView = (ToolbarItemView) element(toolbar, 2);
    ToolbarElement lastView = element(toolbar, 4);
    assertTrue(lastView.width > 0);

    click(toolbar, firstView);
    first.setEnabled(false);
    // A disabled item ignores the click: First appears only once below.
    click(toolbar, firstView);
    // A click on the body of a popup item runs its action and does not open the menu.
    click(toolbar, popupView);
    assertEquals(List.of("First", "Popup"), this.log);

    // The arrow opens the menu at once; with longClickPopupOnly it runs the action and only a long
    // press opens the menu.
    int arrowX = popupView.x + popupView.width - 3;
    mouse(toolbar, SWT.MouseDown, arrowX, 10);
    assertEquals("menu Popup", this.log.getLast());
    System.setProperty("toolbar.longClickPopupOnly", "true");
    // 100 ms, so the 400 ms wait below passes the long-click timeout.
    System.setProperty("toolbar.popupLongClickTimeout", "100");
    click(toolbar, arrowX, 10);
    assertEquals("Popup", this.log.getLast());
    mouse(toolbar, SWT.MouseDown, arrowX, 10);
    this.waitMillis(400);
    assertEquals("menu Popup", this.log.getLast());
    mouse(toolbar, SWT.MouseUp, arrowX, 10);
    // Releasing after the menu opened does not run the action: the last entry is still the menu.
    assertEquals("menu Popup", this.log.getLast());

    // Narrowed by one pixel more than the separators give, the last item moves into the menu of
    // the overflow button at the right edge.
    int narrow = preferredWidth(toolbar) - 2 * (element(toolbar, 1).getPreferredWidth() + 1) - 1;
    layout(toolbar, narrow);
    assertEquals(0, lastView.width);
    assertTrue(popupView.width > 0);
    this.log.clear();
    // Three pixels in from the new right edge hits the overflow button, which keeps its menu under
    // PopupMenus.MENU_KEY in the toolbar's data.
    click(toolbar, narrow - 3, 10);
    Menu menu = (Menu) toolbar.getData(PopupMenus.MENU_KEY);
    assertEquals(1, menu.getItemCount());
    assertEquals("Last", menu.getItem(0).getText());
    menu.setVisible(false);
    // Sending Selection to the overflowed entry runs the Last action.
    menu.getItem(0).notifyListeners(SWT.Selection, new Event());
    assertEquals(List.of("Last"), this.log);
  }

  @Test
  void overflowDropsSeparatorsFromTheEndFirst() {
    Toolbar toolbar = this.toolbar();
    toolbar.addItem(new Action("One"));
    toolbar.addSeparator();
    toolbar.addItem(new Action("Two"));
    toolbar.addSeparator();
    toolbar.addItem(new Action("Three"));
    int full = preferredWidth(toolbar);
    // A separator's share of the width: its preferred width plus 1.
    int separator = element(toolbar, 1).getPreferredWidth() + 1;

    // One pixel short: only the separator nearest the end, index 3, is dropped, and all three
    // items stay.
    layout(toolbar, full - 1);
    assertTrue(element(toolbar, 1).width > 0);
    assertEquals(0, element(toolbar, 3).width);
    assertTrue(element(toolbar, 4).width > 0);

    // Short by a separator and one pixel: both separators are dropped and Three ends at full - 2 *
    // separator.
    layout(toolbar, full - separator - 1);
    assertEquals(0, element(toolbar, 1).width);
    assertEquals(0, element(toolbar, 3).width);
    ToolbarElement three = element(toolbar, 4);
    assertEquals(full - 2 * separator, three.x + three.width);
  }

  @Test
  void stretchSeparatorsShareSpareWidthAndTheLastTakesTheRemainder() {
    Toolbar toolbar = this.toolbar();
    toolbar.addItem(new Action("One"));
    toolbar.addStretchSeparator();
    toolbar.addItem(new Action("Two"));
    toolbar.addStretchSeparator();
    toolbar.addItem(new Action("Three"));
    // Eleven spare pixels for two stretch separators: the first gets 11 / 2 = 5, the last the
    // remaining 6, and Three ends exactly at the right edge.
    int width = preferredWidth(toolbar) + 11;

    layout(toolbar, width);
    assertEquals(5, element(toolbar, 1).width);
    assertEquals(6, element(toolbar, 3).width);
    ToolbarElement three = element(toolbar, 4);
    assertEquals(width, three.x + three.width);
  }

  @Test
  void separatorsLeftAtTheEdgesByHiddenItemsAreDropped() {
    Toolbar toolbar = this.toolbar();
    Action first = new Action("One");
    Action last = new Action("Three");
    // Hiding the first and last items leaves a separator at each edge, which layout drops: Two
    // starts at x 0 and the preferred width is Two's alone.
    first.visible = false;
    last.visible = false;
    toolbar.addItem(first);
    toolbar.addSeparator();
    toolbar.addItem(new Action("Two"));
    toolbar.addSeparator();
    toolbar.addItem(last);

    layout(toolbar, 300);
    assertEquals(0, element(toolbar, 1).width);
    assertEquals(0, element(toolbar, 2).x);
    assertEquals(0, element(toolbar, 3).width);
    assertEquals(element(toolbar, 2).getPreferredWidth(), preferredWidth(toolbar));
  }

  @Test
  void sizeLeavesOutHiddenItemsAndFollowsTheMeasuringMode() {
    // The hidden item adds no height, so the column is as tall as One alone.
    Toolbar column = new Toolbar(this.shell, false, false, true);
    Action hidden = new Action("Two");
    hidden.visible = false;
    column.addItem(new Action("One"));
    column.addItem(hidden);
    int height = column.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
    assertEquals(element(column, 0).getPreferredHeight(), height);

    Toolbar toolbar = this.toolbar();
    Action action = new Action("A");
    toolbar.addItem(action);
    int width = toolbar.computeSize(SWT.DEFAULT, SWT.DEFAULT, false).x;
    action.setTitle("A much longer title");    // a new label counts only while measuring
    assertEquals(width, toolbar.computeSize(SWT.DEFAULT, SWT.DEFAULT, false).x);
    // Once measuring is on, the longer title widens the toolbar.
    toolbar.setMeasuring(true);
    assertTrue(toolbar.computeSize(SWT.DEFAULT, SWT.DEFAULT, false).x > width);
  }

  @Test
  void menuBuilderCompletesTheMenuOnce() {
    // Records action names and "-" for separators and counts calls to complete; isComplete is true
    // after the first.
    final class Collector implements MenuCollector {
      final List<String> entries = new ArrayList<>();
      int completed;

      @Override
      public void addAction(MenuAction action) {
        this.entries.add(action.getName());
      }

      @Override
      public void addSeparator() {
        this.entries.add("-");
      }

      @Override
      public void beginSubmenu(String title) {
      }

      @Override
      public void endSubmenu() {
      }

      @Override
      public void complete() {
        this.completed++;
      }

      @Override
      public boolean isComplete() {
        return this.completed > 0;
      }
    }
    ActionContext context = new ActionContext(this.shell);

    Collector plain = new Collector();
    // The lambda only adds entries; fillMenu then calls complete itself, exactly once.
    new MenuBuilder(context, (builder) -> {
      ((MenuItemBuilder) builder).add(new Action("A"));
      ((MenuItemBuilder) builder).addSeparator();
    }).fillMenu(plain);
    assertEquals(List.of("A", "-"), plain.entries);
    assertEquals(1, plain.completed);

    Collector early = new Collector();
    // Here the lambda completes the collector itself, and fillMenu makes no second complete call.
    new MenuBuilder(context, (builder) -> early.complete()).fillMenu(early);
    assertEquals(1, early.completed);
  }
}
