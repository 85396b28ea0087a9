package nortania;

// PLACEHOLDER
public class OperationRequest {
}
