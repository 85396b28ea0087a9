/*
 * Lambdas cannot assign captured locals, so they set this box instead; not synchronized.
 */
package nortania;

/**
 * A mutable int, for lambdas that must report a value.
 */
public final class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }
}
