package nortania;

// PLACEHOLDER
public class TokenPair {
}
