package nortania;

// PLACEHOLDER
public class ComparisonSession {
}
