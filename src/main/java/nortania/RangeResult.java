package nortania;

// PLACEHOLDER
public class RangeResult {
}
