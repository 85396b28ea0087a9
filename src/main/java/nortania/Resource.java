package nortania;

// PLACEHOLDER
public interface Resource {
}
