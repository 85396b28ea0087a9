package nortania;

// PLACEHOLDER
public interface SequencePair {
}
