package nortania;

// PLACEHOLDER
public interface PathListener {
}
