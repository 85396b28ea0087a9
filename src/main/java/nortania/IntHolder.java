package nortania;

// PLACEHOLDER
public class IntHolder {
}
