package nortania;

// PLACEHOLDER
public interface PairSource {
}
