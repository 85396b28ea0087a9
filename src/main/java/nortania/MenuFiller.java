package nortania;

// PLACEHOLDER
public interface MenuFiller {
}
