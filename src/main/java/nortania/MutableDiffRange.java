package nortania;

// PLACEHOLDER
public class MutableDiffRange {
}
