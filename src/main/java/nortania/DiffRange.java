package nortania;

// PLACEHOLDER
public interface DiffRange {
}
