package nortania;

/**
 * Finds the equal ranges of two sequences by recursively splitting them at snakes
 * and reports them to a {@link DiffListener}.
 */
public class RecursiveDiff {

  public static final boolean DEBUG = DebugUtil.isDebugEnabled();

  private final SequencePair sequences;
  private final DiffListener listener;
  private final MiddleSnakeFinder searcher;
  private final CancellationChecker cancellation;

  public RecursiveDiff(SequencePair sequences, DiffListener listener, int snakeThreshold, CancellationChecker cancellation) {
    // snakeThreshold must be at least 2.
    Assertions.check(snakeThreshold >= 2);

    this.sequences = sequences;
    this.listener = listener;
    this.cancellation = cancellation;

    // Cancellation checks get the searcher's progress converted by penalty.
    this.searcher = new MiddleSnakeFinder(sequences.lengthA(), sequences.lengthB(), snakeThreshold, progress -> cancellation.checkCancelled(penalty(progress)));
  }

  public void compare() throws OperationCancelledException {
    diffRange(new DiffSubrange(sequences));
  }

  private void diffRange(DiffSubrange subrange) throws OperationCancelledException {
    int lengthA = subrange.lengthA();
    int lengthB = subrange.lengthB();

    // If either side is empty, nothing can be equal, so nothing is emitted.
    if (!(lengthA >= 1 && lengthB >= 1)) return;

    int editCost = searcher.findSnake(subrange);
    cancellation.checkCancelled(Math.max(editCost, 0));

    // A non-positive cost means the whole subrange is equal; emitRange checks that both lengths
    // match.
    if (editCost <= 0) {
      emitRange(subrange, 1, lengthA, 1, lengthB);
      return;
    }

    int snakeBeginA = searcher.getSnake().getStartA();
    int snakeBeginB = searcher.getSnake().getStartB();
    int snakeFinishA = searcher.getSnake().getEndA();
    int snakeFinishB = searcher.getSnake().getEndB();

    // With cost 1, the element at the snake start on the longer side is the single extra element;
    // the runs before and after it are emitted as equal.
    if (editCost == 1) { // a single insertion or deletion
      if (lengthB == lengthA + 1) {
        emitRange(subrange, 1, snakeBeginA, 1, snakeBeginB-1);
        emitRange(subrange, snakeBeginA+1, snakeFinishA, snakeBeginB+1, snakeFinishB);
      }
      else if (lengthA == lengthB + 1) {
        emitRange(subrange, 1, snakeBeginA-1, 1, snakeBeginB);
        emitRange(subrange, snakeBeginA+1, snakeFinishA, snakeBeginB+1, snakeFinishB);
      }
      else {
        Assertions.check(false);
      }
    }
    else {
      // diff the part before the snake, emit the snake, then diff the part after it

      int startA = subrange.startA();
      int startB = subrange.startB();
      int endA = subrange.endA();
      int endB = subrange.endB();

      // The subrange is restricted in place for each step, and finally restores the bounds even on
      // cancellation.
      try {
        // Order is before-snake, snake, after-snake, so markEqual receives ranges in increasing
        // position.
        subrange.restrict(startA, startA+snakeBeginA-1, startB, startB+snakeBeginB-1);
        diffRange(subrange);

        subrange.restrict(startA, endA, startB, endB);
        emitRange(subrange, snakeBeginA+1, snakeFinishA, snakeBeginB+1, snakeFinishB);

        subrange.restrict(startA+snakeFinishA+1-1, endA, startB+snakeFinishB+1-1, endB);
        diffRange(subrange);
      }
      finally {
        subrange.restrict(startA, endA, startB, endB);
      }
    }
  }

  // Indices are 1-based and relative to the subrange; end indices are inclusive.
  private void emitRange(DiffSubrange subrange, int start1, int end1, int start2, int end2) {
    // Equal runs pair element for element, so both sides must have the same length.
    Assertions.check(end1 - start1 == end2 - start2);

    if (!(start1 <= end1 && start2 <= end2)) return;

    // validation loop
    for (int i = 0; i <= end1 - start1; i++) {
      Assertions.check(subrange.matches(start1 + i, start2 + i));
    }

    int realStart1 = subrange.startA() + start1 - 1; // absolute indices of subrange position
    int realEnd1   = subrange.startA() + end1   - 1;
    int realStart2 = subrange.startB() + start2 - 1;
    int realEnd2   = subrange.startB() + end2   - 1;

    // Example: subrange.startA() 5 and start1 2 give realStart1 6, and the listener receives 5.
    listener.markEqual(realStart1 - 1, realEnd1 - 1, realStart2 - 1, realEnd2 - 1);
  }

  private static int penalty(int progress) {
    // Example: progress 3 gives 5, and progress 0 gives 0, never a negative value.
    return Math.max(0, 2 * progress - 1);
  }
}
