package nortania;

// PLACEHOLDER
public class ToolbarSeparator {
}
