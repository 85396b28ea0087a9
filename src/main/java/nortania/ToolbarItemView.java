/*
 * Adapts one MenuAction to a toolbar button. Title, icon, tooltip and the enabled, toggle and
 * selected state come from the action. An optional drop-down menu comes from the action itself
 * when it is a MenuSource, or from a LazyMenuSource whose source may be swapped later. Clicking
 * the arrow area, or the whole button when the source opens on click, shows the menu at the
 * button; other clicks report the action to onItemClick and run it. ItemBehavior on the action
 * decides visibility and whether the item may move into the overflow menu.
 */
package nortania;

import org.eclipse.swt.graphics.GC;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*default*/ class ToolbarItemView extends ToolbarButton implements Runnable {
    final MenuAction item;
    @Nullable
    private final LazyMenuSource lazyMenu;
    @Nullable
    MenuSource menuSource;
    final Toolbar toolbar;

    /*default*/ ToolbarItemView(Toolbar toolbar, MenuAction item) {
        super(toolbar);
        this.toolbar = toolbar;
        this.item = item;
        // A MenuSource action is its own menu. A LazyMenuSource is asked for its current source
        // now and again whenever it reports a change.
        if (item instanceof MenuSource) {
            this.menuSource = (MenuSource) item;
            this.lazyMenu = null;
        } else if (item instanceof LazyMenuSource lazySource) {
            this.lazyMenu = lazySource;
            this.menuSource = lazySource.getMenuSource();
            lazySource.addChangeListener(this::onMenuSourceChanged);
        } else {
            this.lazyMenu = null;
        }

        if (this.menuSource != null) {
            this.menuSource.setChangeListener(this);
        }

    }

    @Override
    protected void measure(@NotNull GC gc, int scale) {
        super.measure(gc, scale);
        ActionIcon icon = this.getIcon();
        String text = this.getIconText();
        // Toggle actions drawn with an icon and no icon text get 4 extra pixels of height.
        if (icon != null && text == null && this.item.isToggle()) {
            this.prefHeight += 4;
        }

    }

    @Override
    @Nullable
    protected ActionIcon getIcon() {
        return this.item.getIcon();
    }

    @Override
    protected boolean isTextVisible() {
        // Text is hidden only for custom-painted actions that report themselves inactive.
        return !(this.item instanceof CustomItemPainter) || ((CustomItemPainter) this.item).isActive();
    }

    @Override
    protected void paintCustom(ButtonPainter painter, int x, int y, int width, int height, int imageSize, int barSize, GC gc) {
        super.paintCustom(painter, x, y, width, height, imageSize, barSize, gc);
        if (this.item instanceof CustomItemPainter) {
            ((CustomItemPainter) this.item).paintCustom(x, y, width, height, imageSize, barSize, gc, this.toolbar.getDisplay());
        }

    }

    @Override
    protected String getLabel() {
        return ActionTexts.getDisplayText(this.item.getTitle(), ActionPlace.toolBar, this.toolbar);
    }

    @Override
    protected boolean isSelectable() {
        return this.item.isEnabled();
    }

    @Override
    protected boolean isDropDown() {
        return this.item.isToggle() && this.item.isSelected();
    }

    @Override
    protected boolean hasMenu() {
        // An arrow shows only when the toolbar enables popups, the source wants one, and a plain
        // click does not already open the menu.
        return this.menuSource != null && this.toolbar.popupEnabled && !this.menuSource.opensMenuOnClick()
                && this.menuSource.showsArrow();
    }

    @Override
    public String toString() {
        return this.item.getName();
    }

    @Override
    @Nullable
    public String getTooltip() {
        return this.item.getTooltip();
    }

    @Override
    public boolean handleMouseDown(int x, int y) {
        // A disabled action returns true unless its menu is long-click-only.
        if (!this.item.isEnabled() && (this.menuSource == null || !this.menuSource.isLongClickOnly())) {
            return true;
        } else {
            // A press at or past the arrow offset opens the menu immediately. This is skipped when
            // the long-click-only setting is on, popups are disabled or the source opens on click;
            // false leaves the press to the caller.
            if (this.menuSource != null && !this.menuSource.opensMenuOnClick() && x >= this.x + this.arrowOffsetX
                    && y >= this.y + this.arrowOffsetY && !Toolbar.longClickOnlyProp.getValue() && this.toolbar.popupEnabled) {
                this.run();
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void run() {
        // Requires a menu source; the popup is placed at the button's x and at its height in
        // toolbar coordinates.
        this.toolbar.showMenu(Preconditions.checkNotNull(this.menuSource), this.x, this.height);
    }

    @Override
    public boolean handleClick(int x, int y, boolean arrowOnly) {
        // Arrow-only clicks need a menu source and just open it. Normal clicks first notify
        // onItemClick, then either open the menu or run the action.
        if (arrowOnly) {
            if (this.menuSource == null) {
                return false;
            }

            this.run();
            return true;
        } else {
            if (this.toolbar.onItemClick != null) {
                this.toolbar.onItemClick.accept(this.item);
            }

            if (this.menuSource != null && this.menuSource.opensMenuOnClick()) {
                this.run();
            } else {
                this.item.run();
            }

            return true;
        }
    }

    @Override
    public void detach() {
        this.item.removeListener(this.toolbar.itemListener);
    }

    @Override
    public boolean hasPopup() {
        return !(this.item instanceof ItemBehavior) || ((ItemBehavior) this.item).hasPopup();
    }

    @Override
    protected boolean isVisible() {
        return !(this.item instanceof ItemBehavior) || ((ItemBehavior) this.item).isVisible();
    }

    @Override
    public void fillMenu(MenuCollector menu) {
        // In the overflow menu the action is added directly, followed by a submenu holding its
        // drop-down entries.
        menu.addAction(this.item);
        if (this.menuSource != null) {
            menu.beginSubmenu("Popup");
            this.menuSource.fillMenu(menu);
            menu.endSubmenu();
        }

    }

    /**
     * Refreshes the cached source, which hasMenu and the arrow depend on, then schedules a
     * relayout through SwtUtil.asyncExec.
     */
    private void onMenuSourceChanged() {
        Preconditions.checkNotNull(this.lazyMenu);
        this.menuSource = this.lazyMenu.getMenuSource();
        SwtUtil.asyncExec(() -> {
            this.toolbar.requestLayout();
        }, this.toolbar);
    }
}
