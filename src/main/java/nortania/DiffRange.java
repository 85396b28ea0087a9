/*
 * Read-only bounds of one paired range of lines in A and B.
 */
package nortania;

/**
 * Pair of inclusive ranges in A and B. An empty side has end = start - 1.
 */
public interface DiffRange {
    int getStartA();

    int getEndA();

    int getStartB();

    int getEndB();
}
