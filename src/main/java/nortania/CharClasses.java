package nortania;

// PLACEHOLDER
public class CharClasses {
}
