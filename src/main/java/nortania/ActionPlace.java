package nortania;

// PLACEHOLDER
public class ActionPlace {
}
