package nortania;

import com.miratra.q.core.prop.BooleanProperty;
import com.miratra.q.core.prop.QPropDescB;

/**
 * Read by SyncSession: whether "Compare Directories" takes a panel's focused folder instead of
 * the panel's own folder.
 */
/*default*/
class IncludeSelectedDirProperty extends @QPropDescB(
        key = "fileManager.includeSelectedDir",
        def = false,
        needsRestart = false,
        desc = "Compare Directories uses the focused folder of each panel instead of the folder the panel shows."
) BooleanProperty {
}
