package nortania;

// PLACEHOLDER
public class CodePoints {
}
