package nortania;

// PLACEHOLDER
public interface Node {
}
