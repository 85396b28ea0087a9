package nortania;

// PLACEHOLDER
public interface ViewElement {
}
