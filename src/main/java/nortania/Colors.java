package nortania;

// PLACEHOLDER
public class Colors {
}
