/*
 * Element equality for a diff: equalA and equalB compare two elements on the same side, and
 * matches compares an element of A with one of B.
 */
package nortania;

/**
 * Equality of the elements of two sequences, within one side and across. Indices count from 0.
 */
public interface SequenceEquality {
    int lengthA();

    int lengthB();

    boolean equalA(int i, int j);

    boolean equalB(int i, int j);

    /** Element i of A equals element j of B. */
    boolean matches(int i, int j);
}
