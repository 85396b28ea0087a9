package nortania;

// PLACEHOLDER
public interface ViewContext {
}
