package nortania;

// PLACEHOLDER
public class ToolbarEventHandler {
}
