package nortania;

// PLACEHOLDER
public class IndicatorException {
}
