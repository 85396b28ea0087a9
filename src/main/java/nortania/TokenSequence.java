package nortania;

// PLACEHOLDER
public class TokenSequence {
}
