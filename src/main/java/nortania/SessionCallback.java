package nortania;

// PLACEHOLDER
public interface SessionCallback {
}
