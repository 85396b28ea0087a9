package nortania;

// PLACEHOLDER
public interface LineSource {
}
