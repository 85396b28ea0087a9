package nortania;

// PLACEHOLDER
public enum NodeKind {
}
