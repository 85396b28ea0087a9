/*
 * Callback that receives the matched runs between two sequences.
 */
package nortania;

/**
 * Receives the equal runs of a diff, in increasing order. Indices are 0-based and inclusive.
 */
public interface DiffListener {
    void markEqual(int startA, int endA, int startB, int endB);
}
