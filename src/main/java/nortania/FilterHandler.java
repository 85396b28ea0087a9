package nortania;

// PLACEHOLDER
public interface FilterHandler {
}
