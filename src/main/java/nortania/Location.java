package nortania;

// PLACEHOLDER
public class Location {
}
