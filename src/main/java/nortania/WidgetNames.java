package nortania;

// PLACEHOLDER
public class WidgetNames {
}
