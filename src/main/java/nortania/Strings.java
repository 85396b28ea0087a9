package nortania;

// PLACEHOLDER
public class Strings {
}
