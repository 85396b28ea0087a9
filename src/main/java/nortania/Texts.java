package nortania;

// PLACEHOLDER
public class Texts {
}
