/*
 * Diagonal search state working from the ends of both sequences. It seeds the diagonal array with
 * lengthA, slides snakes toward index 0, and measures distance as what remains to both ends.
 */
package nortania;

final class ForwardSearch extends DiagonalSearch {
  private int diagonalOffset;
  private int lengthA;
  private int lengthB;

  public ForwardSearch(int lengthA, int lengthB) {
    super(new DiagonalArray(lengthA + lengthB));
  }

  /**
   * On the lowest diagonal, or when the upper neighbour is not larger, takes one less than the
   * upper neighbour; otherwise takes the lower neighbour.
   */
  @Override
  protected int selectNextIndex(DiagonalArray array, int k, int d) {
    return (k - this.diagonalOffset != d && (k - this.diagonalOffset == -d || array.get(k + 1) <= array.get(k - 1)))
        ? array.get(k + 1) - 1
        : array.get(k - 1);
  }

  @Override
  protected int slideSnake(SequencePair sequence, int x, int y) {
    while (x > 0 && y > 0 && sequence.equalAt(x, y)) {
      x--;
      y--;
    }
    return x;
  }

  @Override
  protected void initialize(SequencePair sequences, DiagonalArray array) {
    lengthA = sequences.lengthA();
    lengthB = sequences.lengthB();
    diagonalOffset = lengthA - lengthB;
    array.setOffset(diagonalOffset);
    array.set(diagonalOffset - 1, lengthA);
  }

  @Override
  public int distance(int k) {
    return lengthA - xOnDiagonal(k) + lengthB - yOnDiagonal(k);
  }

}
