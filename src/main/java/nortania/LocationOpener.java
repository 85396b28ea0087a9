package nortania;

// PLACEHOLDER
public class LocationOpener {
}
