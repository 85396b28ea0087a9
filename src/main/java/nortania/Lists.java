package nortania;

// PLACEHOLDER
public class Lists {
}
