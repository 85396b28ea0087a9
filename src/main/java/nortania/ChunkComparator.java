package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * isBetter need not be antisymmetric: either-side rules can prefer both directions at once.
 */
public interface ChunkComparator {
  /**
   * Evaluates whether the candidate change is preferred over the current best change.
   */
  boolean isBetter(@NotNull DiffChunk bestChange, @NotNull DiffChunk candidateChange, @Nullable DiffChunk previous, @Nullable DiffChunk next);

  /** Prefers the change with a later start position on either side. */
  ChunkComparator LATER_START = (bestChange, candidateChange, previous, next) ->
      candidateChange.getStartA() > bestChange.getStartA() || candidateChange.getStartB() > bestChange.getStartB();

  /** Prefers the change that is longer on either side. */
  ChunkComparator LONGER_LENGTH = (bestChange, candidateChange, previous, next) ->
      candidateChange.getLengthA() > bestChange.getLengthA() || candidateChange.getLengthB() > bestChange.getLengthB();

  /**
   * Default preference: prefer longer changes first, and if neither is preferred by length, prefer later start positions.
   */
  ChunkComparator DEFAULT_PREFERENCE = chain(LONGER_LENGTH, LATER_START);

  /**
   * The secondary rule decides only when the primary prefers neither direction.
   */
  static ChunkComparator chain(ChunkComparator primary, ChunkComparator secondary) {
    return (bestChange, candidateChange, previous, next) -> {
      if (primary.isBetter(bestChange, candidateChange, previous, next)) return true;
      // A candidate that is longer on A but shorter on B is already accepted above, before this
      // check.
      if (primary.isBetter(candidateChange, bestChange, previous, next)) return false;
      return secondary.isBetter(bestChange, candidateChange, previous, next);
    };
  }
}
