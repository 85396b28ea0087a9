package nortania;

// PLACEHOLDER
public class Numbers {
}
