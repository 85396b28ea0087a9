package nortania;

// PLACEHOLDER
public class MiddleSnakeFinder {
}
