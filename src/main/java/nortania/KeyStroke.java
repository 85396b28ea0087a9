package nortania;

// PLACEHOLDER
public class KeyStroke {
}
