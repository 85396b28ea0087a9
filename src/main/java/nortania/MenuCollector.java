package nortania;

// PLACEHOLDER
public interface MenuCollector {
}
