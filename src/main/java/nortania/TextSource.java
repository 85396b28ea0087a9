package nortania;

// PLACEHOLDER
public interface TextSource {
}
