package nortania;

// PLACEHOLDER
public interface SequenceEquality {
}
