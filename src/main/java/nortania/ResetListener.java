package nortania;

// PLACEHOLDER
public interface ResetListener {
}
