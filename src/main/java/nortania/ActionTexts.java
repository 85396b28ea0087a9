package nortania;

// PLACEHOLDER
public class ActionTexts {
}
