package nortania;

// PLACEHOLDER
public interface DiffListener {
}
