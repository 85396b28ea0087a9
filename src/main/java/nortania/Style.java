package nortania;

// PLACEHOLDER
public class Style {
}
