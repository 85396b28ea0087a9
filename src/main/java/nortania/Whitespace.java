package nortania;

// PLACEHOLDER
public class Whitespace {
}
