package nortania;

// PLACEHOLDER
public class OperationContext {
}
