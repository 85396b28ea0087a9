package nortania;

// PLACEHOLDER
public class ValueChangeEvent {
}
