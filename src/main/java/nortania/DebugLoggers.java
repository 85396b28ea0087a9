package nortania;

// PLACEHOLDER
public class DebugLoggers {
}
