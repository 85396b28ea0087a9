package nortania;

// PLACEHOLDER
public class FilterCategory {
}
