/*
 * Normalizes a list of DiffChunk changes between sequences A and B. It first strips matching
 * elements from each chunk's ends and fuses chunks that touch on both sides. It then slides every
 * chunk forward, then backward, over runs of equal elements, letting the ChunkComparator pick the
 * preferred position and decide whether to absorb a neighbour. Each pass appends to a result list
 * whose last entry acts as the neighbour, so input must be ordered and non-overlapping, as the
 * assertions require. Cancellation is polled inside the loops, so any pass can end with
 * OperationCancelledException.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ChunkAligner {
  /**
   * Chunks must be strictly increasing on both sides. A chunk starting right after the previous
   * one on both A and B is fused into it, keeping the earlier text. Example: [2-3 : 5-6] then [4-4
   * : 7-8] gives [2-4 : 5-8].
   */
  public static List mergeAdjacent(List changes) {
    List mergedChanges = new ArrayList();
    for (Iterator iterator = changes.iterator(); iterator.hasNext();) {
      DiffChunk current = (DiffChunk) iterator.next();
      if (mergedChanges.isEmpty()) {
        mergedChanges.add(current);
        continue;
      }
      DiffChunk prev = (DiffChunk) mergedChanges.getLast();
      Assertions.check(prev.getEndA() < current.getStartA());
      Assertions.check(prev.getEndB() < current.getStartB());
      if (prev.getEndA() + 1 == current.getStartA() && prev.getEndB() + 1 == current.getStartB()) {
        mergedChanges.removeLast();
        mergedChanges.add(new DiffChunk(prev.getText(), prev.getStartA(), current.getEndA(), prev.getStartB(), current.getEndB()));
      }
      else {
        mergedChanges.add(current);
      }
    }
    return mergedChanges;
  }

  /**
   * Chooses between candidate positions and decides whether a neighbour is absorbed; it receives
   * the neighbours in the direction of travel.
   */
  private final ChunkComparator preference;

  /**
   * Gives equality within A, within B and across A and B, plus the lengths that bound backward
   * sliding.
   */
  private final SequenceEquality sequences;
  private final CancellationChecker cancellation;

  public ChunkAligner(SequenceEquality sequences, ChunkComparator preference, CancellationChecker cancellation) {
    Assertions.checkNotNull(sequences);

    this.sequences = sequences;
    this.preference = preference;
    this.cancellation = cancellation;
  }

  /**
   * Empty input yields an immutable empty list. The backward pass walks the forward result in
   * reverse, so its next chunk is the earlier one in order; its output is reversed back and
   * trimmed once more.
   */
  public List align(List changes) throws OperationCancelledException {
    if (changes.isEmpty()) {
      return Collections.emptyList();
    }
    changes = mergeAdjacent(trimCommon(changes));
    ArrayList forwardChanges = new ArrayList();
    for (int i = 0; i < changes.size(); i++) {
      DiffChunk change = (DiffChunk) changes.get(i);
      DiffChunk nextChange = i < changes.size() - 1 ? (DiffChunk) changes.get(i + 1) : null;
      slideForward(change, nextChange, forwardChanges);
    }
    changes = forwardChanges;
    ArrayList backwardChanges = new ArrayList();
    List reversed = Lists.reverse(changes);
    for (int i = 0; i < reversed.size(); i++) {
      DiffChunk change = (DiffChunk) reversed.get(i);
      DiffChunk nextChange = i < reversed.size() - 1 ? (DiffChunk) reversed.get(i + 1) : null;
      slideBackward(change, nextChange, backwardChanges);
    }
    return trimCommon(Lists.reverse(backwardChanges));
  }

  /**
   * Moves a copy of the chunk toward lower indices one step at a time and remembers the position
   * the comparator prefers, never crossing the end of the previous chunk already placed.
   */
  private void slideForward(DiffChunk change, @Nullable DiffChunk nextChange, List slidedChanges) throws OperationCancelledException {
    DiffChunk bestChange = change;
    while (true) {
      DiffChunk previous = slidedChanges.size() > 0 ? (DiffChunk) slidedChanges.getLast() : null;
      int previousEndA = previous != null ? previous.getEndA() : -1;
      int previousEndB = previous != null ? previous.getEndB() : -1;
      // Reset on every outer pass, because a fusion replaces change and older best positions no
      // longer refer to it.
      bestChange = change;
      DiffChunk current = DiffChunk.copy(change);
      Assertions.check(current.getStartA() > previousEndA);
      Assertions.check(current.getStartB() > previousEndB);
      Assertions.check(current.getStartA() <= current.getEndA() || current.getStartB() <= current.getEndB());
      // The gap before and after must be the same size on A and B, so one shift moves both sides
      // consistently.
      Preconditions.check(previous == null || change.getStartA() - previous.getEndA() == change.getStartB() - previous.getEndB());
      Preconditions.check(nextChange == null || nextChange.getStartA() - change.getEndA() == nextChange.getStartB() - change.getEndB());
      // Slides only while a gap remains before the previous chunk; once they touch, the fusion
      // check below takes over.
      while (current.getStartA() > previousEndA + 1 && current.getStartB() > previousEndB + 1) {
        cancellation.checkCancelled(0);
        // An empty side always passes; a non-empty side passes when the element just before it
        // equals its last element, so shifting by -1 only rotates what the side covers.
        if (!(current.getStartA() <= current.getEndA()) || sequences.equalA(current.getStartA() - 1, current.getEndA())) {
          if (!(current.getStartB() <= current.getEndB()) || sequences.equalB(current.getStartB() - 1, current.getEndB())) {
            DiffChunk.shift(current, -1);
            if (preference.isBetter(bestChange, current, previous, nextChange)) {
              bestChange = DiffChunk.copy(current);
            }
            continue;
          }
        }
        break;
      }
      // When the slid chunk touches the previous one on both sides, a fused chunk is tried; if
      // preferred, it replaces the previous entry and sliding restarts with the entry before that
      // as neighbour.
      if (previous != null && current.getStartA() == previousEndA + 1 && current.getStartB() == previousEndB + 1) {
        DiffChunk combinedChange = new DiffChunk(previous.getText(), previous.getStartA(), current.getEndA(), previous.getStartB(), current.getEndB());
        if (preference.isBetter(change, combinedChange, previous, nextChange)) {
          slidedChanges.removeLast();
          change = combinedChange;
          continue;
        }
      }
      break;
    }
    // Keeps the original object when no shifted copy was preferred, otherwise stores the best
    // copy.
    if (bestChange == change || DiffChunk.sameAs(bestChange, change)) {
      slidedChanges.add(change);
    }
    else {
      slidedChanges.add(bestChange);
    }
  }

  /**
   * Mirror of slideForward toward higher indices; previous is the chunk after this one in original
   * order, and the sequence lengths bound the slide when there is none.
   */
  private void slideBackward(DiffChunk change, @Nullable DiffChunk nextChange, List slidedChanges) throws OperationCancelledException {
    DiffChunk bestChange = change;
    while (true) {
      cancellation.checkCancelled(0);
      DiffChunk previous = slidedChanges.size() > 0 ? (DiffChunk) slidedChanges.getLast() : null;
      int nextStartA = previous != null ? previous.getStartA() : sequences.lengthA();
      int nextStartB = previous != null ? previous.getStartB() : sequences.lengthB();
      bestChange = change;
      DiffChunk current = DiffChunk.copy(change);
      Assertions.check(current.getEndA() < nextStartA);
      Assertions.check(current.getEndB() < nextStartB);
      Assertions.check(current.getStartA() <= current.getEndA() || current.getStartB() <= current.getEndB());
      Preconditions.check(nextChange == null || change.getStartA() - nextChange.getEndA() == change.getStartB() - nextChange.getEndB());
      Preconditions.check(previous == null || previous.getStartA() - change.getEndA() == previous.getStartB() - change.getEndB());
      while (current.getEndA() < nextStartA - 1 && current.getEndB() < nextStartB + 1) {
        cancellation.checkCancelled(0);
        // A shift by +1 is allowed when the element just after the side equals its first element.
        if (!(current.getStartA() <= current.getEndA()) || sequences.equalA(current.getStartA(), current.getEndA() + 1)) {
          if (!(current.getStartB() <= current.getEndB()) || sequences.equalB(current.getStartB(), current.getEndB() + 1)) {
            DiffChunk.shift(current, 1);
            if (preference.isBetter(bestChange, current, nextChange, previous)) {
              bestChange = DiffChunk.copy(current);
            }
            continue;
          }
        }
        break;
      }
      // The fused chunk keeps the text of previous, which lies after this chunk.
      if (previous != null && current.getEndA() + 1 == nextStartA && current.getEndB() + 1 == nextStartB) {
        DiffChunk combinedChange = new DiffChunk(previous.getText(), current.getStartA(), previous.getEndA(), current.getStartB(), previous.getEndB());
        if (preference.isBetter(change, combinedChange, nextChange, previous)) {
          slidedChanges.removeLast();
          change = combinedChange;
          continue;
        }
      }
      break;
    }
    if (bestChange == change || DiffChunk.sameAs(bestChange, change)) {
      slidedChanges.add(change);
    }
    else {
      slidedChanges.add(bestChange);
    }
  }

  /**
   * Drops leading, then trailing, element pairs that match across A and B. Chunks emptied on both
   * sides are discarded, and untouched chunks are reused. Example: [3-5 : 7-9] where A3 matches B7
   * becomes [4-5 : 8-9].
   */
  private List trimCommon(List changes) throws OperationCancelledException {
    List trimmedChanges = new ArrayList();
    for (Iterator iterator = changes.iterator(); iterator.hasNext();) {
      DiffChunk change = (DiffChunk) iterator.next();
      int startA = change.getStartA();
      int endA = change.getEndA();
      int startB = change.getStartB();
      int endB = change.getEndB();
      // Trimming stops once either side is empty, leaving a pure insertion or deletion on the
      // other side.
      while (startA <= endA && startB <= endB) {
        cancellation.checkCancelled(0);
        if (!sequences.matches(startA, startB)) {
          break;
        }
        startA++;
        startB++;
        cancellation.checkCancelled(0);
      }
      while (startA <= endA && startB <= endB) {
        cancellation.checkCancelled(0);
        if (!sequences.matches(endA, endB)) {
          break;
        }
        endA--;
        endB--;
        cancellation.checkCancelled(0);
      }
      if (startA > endA && startB > endB) {
        continue;
      }
      if (startA == change.getStartA() && endA == change.getEndA() && startB == change.getStartB() && endB == change.getEndB()) {
        trimmedChanges.add(change);
      }
      else {
        trimmedChanges.add(new DiffChunk(change.getText(), startA, endA, startB, endB));
      }
    }
    return trimmedChanges;
  }
}
