package nortania;

// PLACEHOLDER
public class ToolbarMenuButton {
}
