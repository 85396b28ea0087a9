package nortania;

// PLACEHOLDER
public class ComparisonContext {
}
