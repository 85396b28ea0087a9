package nortania;

// PLACEHOLDER
public class SideEditor {
}
