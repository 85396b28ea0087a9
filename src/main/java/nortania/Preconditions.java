/*
 * Checks that throw on failure: argument checks throw IllegalArgumentException, state checks
 * IllegalStateException, and checkNotNull NullPointerException. Only check's fixed "Check failed"
 * text and the message form of checkArgument carry any text, and that fixed text is all that
 * separates check from checkState.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * Checks that fail with an unchecked exception when the program is in a state it must never
 * reach.
 */
public final class Preconditions {
    private Preconditions() {
    }

    /**
     * A general check of a condition that must hold; fails with IllegalStateException.
     */
    public static void check(boolean condition) {
        if (!condition) throw new IllegalStateException("Check failed");
    }

    public static void checkArgument(boolean condition) {
        if (!condition) throw new IllegalArgumentException();
    }

    public static void checkArgument(boolean condition, @Nullable String message) {
        // The message may be null, which gives an exception without text.
        if (!condition) throw new IllegalArgumentException(message);
    }

    public static void checkState(boolean condition) {
        if (!condition) throw new IllegalStateException();
    }

    /**
     * Returns value, or fails with NullPointerException when it is null.
     */
    public static <T> T checkNotNull(@Nullable T value) {
        if (value == null) throw new NullPointerException();
        // Returns the same reference, so the check can wrap an expression, e.g.
        // checkNotNull(window).showFolder(path).
        return value;
    }
}
