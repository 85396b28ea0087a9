package nortania;

// PLACEHOLDER
public class LineTextComparer {
}
