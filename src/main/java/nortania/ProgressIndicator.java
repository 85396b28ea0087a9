package nortania;

// PLACEHOLDER
public interface ProgressIndicator {
}
