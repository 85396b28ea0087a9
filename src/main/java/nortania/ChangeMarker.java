package nortania;

// PLACEHOLDER
public class ChangeMarker {
}
