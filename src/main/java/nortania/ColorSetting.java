package nortania;

// PLACEHOLDER
public class ColorSetting {
}
