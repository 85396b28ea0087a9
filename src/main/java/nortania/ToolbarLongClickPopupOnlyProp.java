package nortania;

import com.miratra.q.core.prop.BooleanProperty;
import com.miratra.q.core.prop.QPropDescB;

/*default*/
class ToolbarLongClickPopupOnlyProp extends @QPropDescB(
        key = "toolbar.longClickPopupOnly",
        def = false,
        needsRestart = false,
        desc = "Clicking on a toolbar button with additional drop-down menu only should show the drop-down menu when clicking and holding the mouse button for a moment. A short click on any part of the button will invoke the button's default action."
) BooleanProperty {
}
