package nortania;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups consecutive elements of two status sequences into changes.
 */
public class SequenceDiff {
  /**
   * Computes the differences between two status sequences based on a given callback.
   *
   * @param sequenceA The first sequence to compare.
   * @param sequenceB The second sequence to compare.
   * @param callback The callback for comparing and processing sequence elements.
   * @return A list of change objects representing the differences between the sequences.
   */
  public static List computeDiff(String[] sequenceA, String[] sequenceB, DiffCallback callback) {
    List changes = new ArrayList();
    int indexA = 0;
    int indexB = 0;
    
    // Each pass emits at most one equal run followed by one run of a single non-equal status.
    while (indexA < sequenceA.length || indexB < sequenceB.length) {
      int startAIndex = indexA;
      int startBIndex = indexB;
      
      // Move forward by common elements
      String status = null;
      
      // Equal elements are consumed in lockstep, so an equal run always has the same length on
      // both sides.
      while (indexA < sequenceA.length && indexB < sequenceB.length) {
        if (!callback.isEqual(sequenceA[indexA])) {
          break;
        }
        if (!callback.isEqual(sequenceB[indexB])) {
          break;
        }
        
        // Holds the status of the last equal element, which the equal change is created with.
        status = sequenceA[indexA];
        indexA++;
        indexB++;
      }
      
      if (indexA > startAIndex || indexB > startBIndex) {
        Preconditions.check(indexA > startAIndex && indexB > startBIndex);
        Preconditions.check(status != null);
        
        // End indices are inclusive; a run covering indices 3, 4 and 5 is passed as 3 and 5.
        Object change = callback.createChange(startAIndex, indexA - 1, startBIndex, indexB - 1, status);
        if (change != null) {
          changes.add(change);
        }
      }
      
      int endAIndex = indexA;
      int endBIndex = indexB;
      
      // Take the status of the next non-equal element
      if (endAIndex < sequenceA.length && !callback.isEqual(sequenceA[endAIndex])) {
        status = sequenceA[endAIndex];
      }
      else if (endBIndex < sequenceB.length && !callback.isEqual(sequenceB[endBIndex])) {
        status = sequenceB[endBIndex];
      }
      else {
        // Reached only when neither side has a non-equal element next; both sequences must then be
        // used up.
        Assertions.check(indexA >= sequenceA.length && indexB >= sequenceB.length);
        break;
      }
      
      // Extend over elements with the same status
      while (matchesAt(sequenceA, indexA, status) || matchesAt(sequenceB, indexB, status)) {
        if (matchesAt(sequenceA, indexA, status)) {
          indexA++;
        }
        if (matchesAt(sequenceB, indexB, status)) {
          indexB++;
        }
      }
      
      if (indexA > endAIndex || indexB > endBIndex) {
        Object change = callback.createChange(endAIndex, indexA - 1, endBIndex, indexB - 1, status);
        if (change != null) {
          changes.add(change);
        }
      }
    }
    
    return changes;
  }

  private static boolean matchesAt(Object[] sequence, int index, Object status) {
    // Compares by identity: a status with equal content but a different String instance does not
    // match.
    return index < sequence.length && sequence[index] == status;
  }
}
