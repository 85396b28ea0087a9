/*
 * Single-method interface, so a method reference such as an slf4j Logger's debug can implement it.
 */
package nortania;

/**
 * Writes debugging messages of one part of the program; see DebugLoggers.
 */
public interface DebugLogger {
    void debug(String message);
}
