/*
 * Receives a value handed on from an input field; null is accepted.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * Takes a value handed on from an input field.
 */
public interface ValueTarget {
    void setValue(@Nullable Object value);
}
