package nortania;

// PLACEHOLDER
public enum ExecutionMode {
}
