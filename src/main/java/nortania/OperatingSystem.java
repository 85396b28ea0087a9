/*
 * Reads the operating system name once, when the class loads, lower-cased, and answers platform
 * questions by prefix. Between them, the two arrow methods split platforms three ways, so each
 * platform gets exactly one arrow: Windows, macOS, or any other.
 */
package nortania;

import java.util.Locale;

/**
 * The operating system the program runs on, from the "os.name" system property.
 */
public final class OperatingSystem {
    /**
     * Locale.ROOT keeps the lower-casing independent of the user's locale. A missing property
     * gives "", so both prefix tests are false and usesSmallTriangle is true.
     */
    private static final String NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

    private OperatingSystem() {
    }

    public static boolean isWindows() {
        return NAME.startsWith("windows");
    }

    public static boolean isMac() {
        return NAME.startsWith("mac");
    }

    /**
     * Whether the toolbar's popup arrow is the modifier letter down arrowhead (U+02C5), which the
     * Windows UI font draws well.
     */
    public static boolean usesModifierArrowhead() {
        return isWindows();
    }

    /**
     * Whether the popup arrow is the small down triangle (U+25BE), which Linux desktop fonts have;
     * macOS uses the down arrowhead (U+2304).
     */
    public static boolean usesSmallTriangle() {
        // Example: "Linux" lower-cased matches neither prefix, so this returns true.
        return !isWindows() && !isMac();
    }
}
