package nortania;

// PLACEHOLDER
public class PopupMenus {
}
