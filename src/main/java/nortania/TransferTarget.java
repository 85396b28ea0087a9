package nortania;

// PLACEHOLDER
public interface TransferTarget {
}
