package nortania;

// PLACEHOLDER
public interface MenuCreator {
}
