package nortania;

// PLACEHOLDER
public class ToolbarAccessibility {
}
