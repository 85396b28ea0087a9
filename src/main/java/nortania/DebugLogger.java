package nortania;

// PLACEHOLDER
public class DebugLogger {
}
