package nortania;

// PLACEHOLDER
public class ActionIcon {
}
