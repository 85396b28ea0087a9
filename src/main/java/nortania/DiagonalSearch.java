/*
 * Runs one direction of the middle-snake search over a DiagonalArray that it owns. A subclass
 * fixes the direction through initialize, selectNextIndex, slideSnake and distance. start must run
 * before the first advance, because initialize seeds the array. Each advance then computes where
 * one more edit lands on diagonal k, slides along equal elements, stores the end x and remembers
 * the point where the slide began. The caller drives d and k, and reads the snake start and
 * per-diagonal points back through the final accessors.
 */
package nortania;

/**
 * One direction of the middle-snake search: the furthest reaching paths per diagonal, each new
 * edit followed by a slide along a snake.
 */
public abstract class DiagonalSearch {
    private final DiagonalArray array;
    /**
     * snakeX and snakeY hold only the last advance's start; each advance overwrites them.
     */
    private int snakeX;
    private int snakeY;

    protected DiagonalSearch(DiagonalArray array) {
        this.array = array;
    }

    /** Returns the x that one more edit reaches on diagonal k in step d. */
    protected abstract int selectNextIndex(DiagonalArray array, int k, int d);

    /** Slides from (x, y) along equal elements and returns the x where the snake ends. */
    protected abstract int slideSnake(SequencePair sequence, int x, int y);

    protected abstract void initialize(SequencePair sequences, DiagonalArray array);

    /** Edits between the search's anchor corner and its furthest point on diagonal k. */
    public abstract int distance(int k);

    public final void start(SequencePair sequences) {
        initialize(sequences, array);
    }

    /**
     * Extends diagonal k by one edit in step d and slides along the snake that follows. The point
     * before the slide is kept as the snake's first point.
     */
    public final int advance(SequencePair sequences, int k, int d) {
        final int x = selectNextIndex(array, k, d);
        snakeX = x;
        // On diagonal k, y is always x - k; for example, k = 2 and x = 5 give y = 3.
        snakeY = x - k;
        final int end = slideSnake(sequences, x, x - k);
        // The stored value is where the slide ended, so the next step's neighbour choice compares
        // the furthest points reached.
        array.set(k, end);
        return end;
    }

    /** x where the last advanced snake began. */
    public final int snakeX() {
        return snakeX;
    }

    public final int snakeY() {
        return snakeY;
    }

    public final int xOnDiagonal(int k) {
        return array.get(k);
    }

    public final int yOnDiagonal(int k) {
        return array.get(k) - k;
    }
}
