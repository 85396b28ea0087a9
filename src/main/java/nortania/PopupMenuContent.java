package nortania;

// PLACEHOLDER
public class PopupMenuContent {
}
