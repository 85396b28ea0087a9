package nortania;

// PLACEHOLDER
public class ButtonPainter {
}
