package nortania;

// PLACEHOLDER
public class DragData {
}
