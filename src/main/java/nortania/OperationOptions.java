package nortania;

// PLACEHOLDER
public class OperationOptions {
}
