package nortania;

// PLACEHOLDER
public interface StringComparator {
}
