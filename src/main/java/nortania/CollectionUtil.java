package nortania;

// PLACEHOLDER
public class CollectionUtil {
}
