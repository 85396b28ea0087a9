package nortania;

// PLACEHOLDER
public interface IconProvider {
}
