package nortania;

// PLACEHOLDER
public enum UpdateCheckMode {
}
