package nortania;

// PLACEHOLDER
public class Globs {
}
