/*
 * A range test whose bounds are chars and whose value is an int, e.g. isInRange('0', c, '9').
 */
package nortania;

public final class Numbers {
    private Numbers() {
    }

    /**
     * True when low <= value <= high.
     */
    public static boolean isInRange(char low, int value, char high) {
        // The chars widen to int, so the comparison is by UTF-16 code unit value.
        return low <= value && value <= high;
    }
}
