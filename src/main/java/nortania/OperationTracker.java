package nortania;

// PLACEHOLDER
public class OperationTracker {
}
