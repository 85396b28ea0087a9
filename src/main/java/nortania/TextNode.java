package nortania;

// PLACEHOLDER
public class TextNode {
}
