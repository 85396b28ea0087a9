package nortania;

// PLACEHOLDER
public class UpdateCheck {
}
