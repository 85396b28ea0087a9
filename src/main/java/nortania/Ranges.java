package nortania;

/**
 * A half-open test: from is inside and to is outside; for example, contains(0, 10, 10) is false.
 */
public final class Ranges {
    private Ranges() {
    }

    /**
     * True when from <= value < to.
     */
    public static boolean contains(long from, long value, long to) {
        return from <= value && value < to;
    }
}
