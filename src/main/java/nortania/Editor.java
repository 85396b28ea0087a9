package nortania;

// PLACEHOLDER
public interface Editor {
}
