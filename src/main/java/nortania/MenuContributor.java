package nortania;

// PLACEHOLDER
public interface MenuContributor {
}
