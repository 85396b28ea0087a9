package nortania;

// PLACEHOLDER
public enum DropMarker {
}
