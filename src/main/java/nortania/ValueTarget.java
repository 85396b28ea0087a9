package nortania;

// PLACEHOLDER
public interface ValueTarget {
}
