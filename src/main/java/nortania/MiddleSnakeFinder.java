/*
 * For each edit count d, it first extends fromStart on diagonals -d..d, then fromEnd on
 * delta-d..delta+d, with delta = lengthA - lengthB. Each extension checks for overlap with the
 * other search. Which side can detect the meeting depends on the parity of delta. The result is
 * written into one shared MutableDiffRange that getSnake returns, so it holds only until the next
 * findSnake. Past snakeThreshold steps, splitAtFurthest picks a split point instead.
 */
package nortania;

/**
 * Finds the middle snake of a subrange (Myers' linear-space search): a search from the start and
 * one from the end run toward each other until their furthest paths overlap on a diagonal. The
 * snake is given by its first point (getStartA, getStartB) and last point (getEndA, getEndB); it
 * covers elements startA+1..endA and startB+1..endB of the subrange.
 */
public final class MiddleSnakeFinder {
  private final BackwardSearch fromStart;
  private final ForwardSearch fromEnd;
  private final int snakeThreshold;
  private final CancellationChecker cancellation;
  private final MutableDiffRange snake = new MutableDiffRange(0, 0, 0, 0);

  /**
   * After snakeThreshold steps in each direction without an overlap, the search stops and splits
   * at the point that got furthest from its corner. The checker gets the step count.
   */
  public MiddleSnakeFinder(int lengthA, int lengthB, int snakeThreshold, CancellationChecker cancellation) {
    this.fromStart = new BackwardSearch(lengthA, lengthB);
    this.fromEnd = new ForwardSearch(lengthA, lengthB);
    this.snakeThreshold = snakeThreshold;
    this.cancellation = cancellation;
  }

  public DiffRange getSnake() {
    return snake;
  }

  /**
   * Returns the edit cost of the subrange (0 when it is all equal), or an estimate of at least
   * 2 * snakeThreshold + 1 when the threshold stopped the search.
   */
  public int findSnake(DiffSubrange range) throws OperationCancelledException {
    final int lengthA = range.lengthA();
    final int lengthB = range.lengthB();
    final int delta = lengthA - lengthB;
    // With odd delta, the paths can meet only during a fromStart step, giving cost 2d-1; with even
    // delta, only during a fromEnd step, giving 2d.
    final boolean odd = (delta & 1) != 0;
    fromStart.start(range);
    fromEnd.start(range);
    // The total cost is at most lengthA+lengthB, and each side covers half, rounded up. Example:
    // lengths 3 and 2 give 3.
    final int maxSteps = (lengthA + lengthB + 1) / 2;
    for (int d = 0; d <= maxSteps; d++) {
      cancellation.checkCancelled(d);
      // Uses the points both searches reached at step d-1. With d = snakeThreshold+1, the estimate
      // 2d-1 equals 2*snakeThreshold+1. If no split point qualifies, the search just goes on.
      if (d > snakeThreshold && splitAtFurthest(d - 1, range)) {
        return 2 * d - 1;
      }
      for (int k = -d; k <= d; k += 2) {
        final int x = fromStart.advance(range, k, d);
        // k must be a diagonal fromEnd reached at step d-1. Example: delta 1, d 1 tests only k = 1
        // of -1 and 1.
        if (odd && k >= delta - (d - 1) && k <= delta + (d - 1) && x >= fromEnd.xOnDiagonal(k)) {
          snake.set(fromStart.snakeX(), x, fromStart.snakeY(), x - k);
          return 2 * d - 1;
        }
      }
      for (int k = delta - d; k <= delta + d; k += 2) {
        final int x = fromEnd.advance(range, k, d);
        // Here both searches have taken d steps, so fromEnd's diagonal must lie within fromStart's
        // range -d..d.
        if (!odd && k >= -d && k <= d && fromStart.xOnDiagonal(k) >= x) {
          snake.set(x, fromEnd.snakeX(), x - k, fromEnd.snakeY());
          return 2 * d;
        }
      }
    }
    // Two paths of at most maxSteps edits each always meet.
    throw new IllegalStateException("no middle snake");
  }

  /**
   * Takes the point of step d that is furthest from its own corner, over both searches, as an
   * empty snake. Only points inside the grid and off both corners count, so both parts around it
   * are smaller than the subrange. False when there is no such point.
   */
  private boolean splitAtFurthest(int d, DiffSubrange range) {
    final int delta = range.lengthA() - range.lengthB();
    // Starting at 0 means a point needs distance at least 1. A later point replaces the snake only
    // when strictly further, so ties keep the first one found.
    int best = 0;
    for (int k = -d; k <= d; k += 2) {
      best = consider(fromStart, k, range, best);
    }
    for (int k = delta - d; k <= delta + d; k += 2) {
      best = consider(fromEnd, k, range, best);
    }
    return best > 0;
  }

  private int consider(DiagonalSearch search, int k, DiffSubrange range, int best) {
    final int x = search.xOnDiagonal(k);
    final int y = search.yOnDiagonal(k);
    final int distance = search.distance(k);
    // Points off the grid or on either corner are rejected, because a split there would leave one
    // part as large as the whole subrange.
    if (distance <= best || x < 0 || y < 0 || x > range.lengthA() || y > range.lengthB()
        || x + y == 0 || x + y == range.lengthA() + range.lengthB()) {
      return best;
    }
    // Start equals end, so the split is just a cut at (x, y).
    snake.set(x, x, y, y);
    return distance;
  }
}
