package nortania;

import com.miratra.q.core.prop.IntProperty;
import com.miratra.q.core.prop.QPropDescI;

/*default*/
class DropProperty extends @QPropDescI(
        key = "dir.dnd.openFolderDelay",
        min = 100,
        max = 10000,
        def = 1000,
        needsRestart = false,
        desc = "This is the time in ms a drag has to hover over a folder row until the folder opens."
) IntProperty {
}
