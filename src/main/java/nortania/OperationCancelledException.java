package nortania;

/**
 * Exception thrown when an operation is cancelled.
 */
public class OperationCancelledException extends Exception {
}
