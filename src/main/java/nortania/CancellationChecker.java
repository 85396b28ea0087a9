package nortania;

/**
 * A functional interface for checking if an operation has been cancelled.
 *
 * This can be used to periodically check for cancellations during long-running operations.
 */
@FunctionalInterface
public interface CancellationChecker {

  /** A no-op implementation that never throws a cancellation exception. */
  CancellationChecker NO_OP = progress -> {};

  /**
   * Checks if the operation has been cancelled.
   *
   * Implementations may use this method to periodically check for cancellation during an ongoing operation.
   */
  void checkCancelled(int progress) throws OperationCancelledException;
}
