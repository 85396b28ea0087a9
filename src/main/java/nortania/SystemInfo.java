package nortania;

// PLACEHOLDER
public class SystemInfo {
}
