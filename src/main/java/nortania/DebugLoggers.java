/*
 * Adapts an slf4j Logger to DebugLogger by handing each message to the logger's debug method.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DebugLoggers {
    private DebugLoggers() {
    }

    /**
     * A logger that writes to the slf4j logger of that name at debug level (shown with
     * -Dorg.slf4j.simpleLogger.log.NAME=debug).
     */
    @NotNull
    public static DebugLogger get(@NotNull String name) {
        Logger logger = LoggerFactory.getLogger(name);
        // Messages reach logger.debug, which drops them unless debug is enabled for that logger.
        return logger::debug;
    }
}
