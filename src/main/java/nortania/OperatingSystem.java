package nortania;

// PLACEHOLDER
public class OperatingSystem {
}
