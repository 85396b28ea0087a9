package nortania;

// PLACEHOLDER
public interface ValueChangeListener {
}
