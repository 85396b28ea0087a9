package nortania;

// PLACEHOLDER
public class DropProperty {
}
