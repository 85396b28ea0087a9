package nortania;

// PLACEHOLDER
public class ToolbarButton {
}
