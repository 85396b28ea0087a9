package nortania;

// PLACEHOLDER
public class Ranges {
}
