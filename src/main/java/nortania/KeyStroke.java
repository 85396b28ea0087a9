/*
 * Immutable value record; create matches the constructor, and equality compares both modifiers and
 * key.
 */
package nortania;

/**
 * A key together with its SWT modifier mask (SWT.SHIFT, SWT.MOD1, ...).
 */
public record KeyStroke(int modifiers, char key) {
    public static KeyStroke create(int modifiers, char key) {
        return new KeyStroke(modifiers, key);
    }
}
