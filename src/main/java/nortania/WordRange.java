package nortania;

// PLACEHOLDER
public class WordRange {
}
