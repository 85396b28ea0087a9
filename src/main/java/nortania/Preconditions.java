package nortania;

// PLACEHOLDER
public class Preconditions {
}
