package nortania;

// PLACEHOLDER
public abstract class DiagonalSearch {
}
