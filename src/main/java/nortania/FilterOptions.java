package nortania;

// PLACEHOLDER
public class FilterOptions {
}
