package nortania;

// PLACEHOLDER
public class MenuItemBuilder {
}
