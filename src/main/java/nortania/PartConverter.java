package nortania;

// PLACEHOLDER
public interface PartConverter {
}
