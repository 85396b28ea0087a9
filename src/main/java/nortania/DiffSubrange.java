package nortania;

// PLACEHOLDER
public class DiffSubrange {
}
