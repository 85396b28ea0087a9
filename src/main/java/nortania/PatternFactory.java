package nortania;

// PLACEHOLDER
public interface PatternFactory {
}
