/*
 * A passing check does nothing; a failing one throws IllegalStateException with one fixed message.
 */
package nortania;

/**
 * Checks of conditions the program's own data must always satisfy.
 */
public final class Invariants {
    private Invariants() {
    }

    public static void check(boolean condition) {
        if (!condition) throw new IllegalStateException("Invariant violated");
    }
}
