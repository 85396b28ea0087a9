package nortania;

// PLACEHOLDER
public class UiThread {
}
