package nortania;

// PLACEHOLDER
public class SwtUtil {
}
