package nortania;

// PLACEHOLDER
public class ChangeList {
}
