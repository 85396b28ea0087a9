/*
 * Debugging helpers: one reads the q.debug system property on each call, and one formats an
 * object's identity.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

public final class DebugUtil {
    private DebugUtil() {
    }

    /**
     * True when the program runs with -Dq.debug=true.
     */
    public static boolean isDebugEnabled() {
        return SystemInfo.getBoolean("q.debug", false);
    }

    /**
     * The class name and identity hash of object, e.g. "RangeProgress@1b6d3586", as Object.toString
     * would give without an override.
     */
    public static String identityString(@Nullable Object object) {
        if (object == null) return "null";
        // The simple name is used, so a nested class shows without its outer class, and an
        // anonymous class shows as just "@" and the hash.
        return object.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }
}
