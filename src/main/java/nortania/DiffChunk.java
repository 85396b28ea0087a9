/*
 * Mutable change record with inclusive index ranges on sides A and B and a text label. A side
 * whose start exceeds its end is empty, and the constructor requires at least one non-empty side.
 */
package nortania;

import java.util.Objects;

public class DiffChunk implements DiffRange {
    public static DiffChunk copy(DiffChunk diffChange) {
      return new DiffChunk(diffChange.text, diffChange.startA, diffChange.endA, diffChange.startB, diffChange.endB);
    }

    /**
     * Compares by value, including the text, where == compares identity.
     */
    public static boolean sameAs(DiffChunk change1, DiffChunk change2) {
      return Objects.equals(change1.text, change2.text)
          && change1.startA == change2.startA
          && change1.endA == change2.endA
          && change1.startB == change2.startB
          && change1.endB == change2.endB;
    }

    /**
     * Moves both ranges in place by the same offset, so the lengths stay unchanged.
     */
    public static void shift(DiffChunk change, int offset) {
      change.startA += offset;
      change.endA   += offset;
      change.startB += offset;
      change.endB   += offset;
    }

    private final String text;
    private       int startA;
    private       int endA;
    private       int startB;
    private       int endB;

    public DiffChunk(String text, int startA, int endA, int startB, int endB) {
        Assertions.check(startA <= endA || startB <= endB);
        this.text = text;
        this.startA = startA;
        this.endA = endA;
        this.startB = startB;
        this.endB = endB;
    }

  @Override
  public String toString() {
    return "[" + startA + "-" + endA + " : " + startB + "-" + endB + " - " + text  + "]";
  }

  public String getText() {
        return text;
    }

    public int getStartA() {
        return startA;
    }

    public int getEndA() {
        return endA;
    }

    /**
     * An empty side, such as start 5 and end 4, gives length 0.
     */
    public int getLengthA() {
        return endA - startA + 1;
    }

    public int getStartB() {
        return startB;
    }

    public int getEndB() {
        return endB;
    }

    public int getLengthB() {
        return endB - startB + 1;
    }
}
