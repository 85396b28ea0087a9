package nortania;

// PLACEHOLDER
public class BooleanSetting {
}
