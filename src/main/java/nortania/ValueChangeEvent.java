/*
 * Carries one input field value, possibly null, to listeners; the reference is fixed at
 * construction.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * A new value of an input field, such as the date of the "Modified since" field (null when the
 * field is switched off).
 */
public final class ValueChangeEvent {
    @Nullable
    private final Object value;

    public ValueChangeEvent(@Nullable Object value) {
        this.value = value;
    }

    @Nullable
    public Object getValue() {
        return value;
    }
}
