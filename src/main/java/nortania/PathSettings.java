package nortania;

// PLACEHOLDER
public class PathSettings {
}
