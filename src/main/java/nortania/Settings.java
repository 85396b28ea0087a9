package nortania;

// PLACEHOLDER
public class Settings {
}
