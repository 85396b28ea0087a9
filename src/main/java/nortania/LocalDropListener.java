package nortania;

// PLACEHOLDER
public class LocalDropListener {
}
