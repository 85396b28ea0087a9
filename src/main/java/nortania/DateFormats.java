package nortania;

// PLACEHOLDER
public class DateFormats {
}
