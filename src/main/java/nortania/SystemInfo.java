/*
 * Static helpers read JVM system properties: the user's home once at class load, a boolean flag
 * with a default, and the Java and operating-system lines that the single RUNTIME instance appends
 * to a builder.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Facts about the machine the program runs on: the user's home, flags given as system properties
 * (-Dkey=true), and the runtime versions for the About text.
 */
public final class SystemInfo {
    /**
     * Read once when the class loads, so later changes to the property are not seen.
     */
    public static final String userHome = System.getProperty("user.home");

    /**
     * The runtime info that {@link Settings#getRuntimeInfo()} gives.
     */
    static final SystemInfo RUNTIME = new SystemInfo();

    private SystemInfo() {
    }

    /**
     * The system property named key read as a boolean, or def when it is not set.
     */
    public static boolean getBoolean(@NotNull String key, boolean def) {
        String value = System.getProperty(key);
        // Boolean.parseBoolean is true only for "true" in any case after trimming, so a property
        // that is set but reads "yes" gives false, not def.
        return value != null ? Boolean.parseBoolean(value.trim()) : def;
    }

    /**
     * Appends a line with the Java version and vendor and a line with the operating system, for
     * example "\nJava 21.0.5 (Eclipse Adoptium)\nLinux 6.1.0 (amd64)".
     */
    public void appendTo(@NotNull StringBuilder sb) {
        sb.append("\nJava ").append(System.getProperty("java.version"))
                .append(" (").append(System.getProperty("java.vendor")).append(')');
        sb.append('\n').append(System.getProperty("os.name")).append(' ')
                .append(System.getProperty("os.version"))
                .append(" (").append(System.getProperty("os.arch")).append(')');
    }
}
