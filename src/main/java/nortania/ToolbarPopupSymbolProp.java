package nortania;

import com.miratra.q.core.prop.QPropDescS;
import com.miratra.q.core.prop.StringProperty;

/*default*/
class ToolbarPopupSymbolProp extends @QPropDescS(
        key = "toolbar.popupSymbol",
        def = "?",
        desc = "The symbol displayed as an indicator for the additional drop-down menu.",
        suggestions = "⌄,▼,▽,▾,▿,…,˅"
) StringProperty {
}
