package nortania;

// PLACEHOLDER
public class DebugUtil {
}
