package nortania;

// PLACEHOLDER
public class Document {
}
