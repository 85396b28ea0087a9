package nortania;

// PLACEHOLDER
public class SettingsList {
}
