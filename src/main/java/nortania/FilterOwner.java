package nortania;

// PLACEHOLDER
public interface FilterOwner {
}
