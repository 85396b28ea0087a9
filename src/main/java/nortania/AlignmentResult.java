package nortania;

// PLACEHOLDER
public class AlignmentResult {
}
