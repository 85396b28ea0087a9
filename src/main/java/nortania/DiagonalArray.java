package nortania;

// PLACEHOLDER
public class DiagonalArray {
}
