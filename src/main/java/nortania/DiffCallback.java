package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Callback for comparing and processing sequence elements.
 */
public interface DiffCallback {
  /**
   * Determines whether the given status marks an element as equal.
   *
   * @param status The status of the element.
   * @return {@code true} if the element is equal, {@code false} otherwise.
   */
  boolean isEqual(@NotNull String status);
  
  /**
   * Creates a change object for the given range.
   *
   * @param startA The starting index of the range in the first sequence.
   * @param endA The ending index of the range in the first sequence.
   * @param startB The starting index of the range in the second sequence.
   * @param endB The ending index of the range in the second sequence.
   * @param status The status of the change.
   * @return A change object created from the given parameters, or {@code null}.
   */
  Object createChange(int startA, int endA, int startB, int endB, @NotNull String status);
}
