package nortania;

// PLACEHOLDER
public class ComparisonSettings {
}
