package nortania;

// PLACEHOLDER
public class Invariants {
}
