/*
 * Supplies the start-anchored half of DiagonalSearch. initialize seeds diagonal 1 with x = 0, so
 * that the first advance, at d = 0 and k = 0, takes x = 0 from that seed and starts at (0, 0). The
 * other methods choose the neighbour diagonal and slide forward over equal elements.
 */
package nortania;

/**
 * Anchored at the start of both sequences: it starts at (0, 0) and slides snakes toward higher
 * indices. The mirror of {@link ForwardSearch}.
 */
final class BackwardSearch extends DiagonalSearch {

  public BackwardSearch(int lengthA, int lengthB) {
    // Sizing the array by lengthA + lengthB leaves room for every diagonal that any edit count up
    // to that sum can reach.
    super(new DiagonalArray(lengthA + lengthB));
  }

  /**
   * At k = -d only the step down from k + 1 exists, and at k = d only the step right from k - 1.
   * In between, the neighbour whose path reached further x is taken.
   */
  @Override
  protected int selectNextIndex(DiagonalArray array, int k, int d) {
    // A step down keeps x (from diagonal k + 1), a step right adds one (from diagonal k - 1).
    return (k == -d || (k != d && array.get(k - 1) < array.get(k + 1)))
        ? array.get(k + 1)
        : array.get(k - 1) + 1;
  }

  @Override
  protected int slideSnake(SequencePair sequence, int x, int y) {
    final int lengthA = sequence.lengthA();
    final int lengthB = sequence.lengthB();
    // The slide stops at the end of either sequence or at the first unequal pair; equalAt is asked
    // with x + 1 and y + 1.
    while (x < lengthA && y < lengthB && sequence.equalAt(x + 1, y + 1)) {
      x++;
      y++;
    }
    return x;
  }

  @Override
  protected void initialize(SequencePair sequences, DiagonalArray array) {
    // An offset of 0 makes diagonal 0, the one through (0, 0), the start diagonal.
    array.setOffset(0);
    array.set(1, 0);
  }

  @Override
  public int distance(int k) {
    // The distance is x + y from the corner (0, 0), for example 7 for the point (4, 3).
    return xOnDiagonal(k) + yOnDiagonal(k);
  }
}
