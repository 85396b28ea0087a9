package nortania;

// PLACEHOLDER
public class ContextMenus {
}
