package nortania;

// PLACEHOLDER
public class SequenceTokens {
}
