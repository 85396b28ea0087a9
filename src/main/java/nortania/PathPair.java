package nortania;

// PLACEHOLDER
public class PathPair {
}
