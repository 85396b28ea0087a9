package nortania;

// PLACEHOLDER
public class LineBreaks {
}
