package nortania;

// PLACEHOLDER
public class GraphicsUtil {
}
