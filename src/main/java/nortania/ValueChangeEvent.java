package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A new value of an input field, such as the date of the "Modified since" field (null when the
 * field is switched off).
 */
public final class ValueChangeEvent {
    private final Object source;
    @Nullable
    private final Object value;

    public ValueChangeEvent(@NotNull Object source, @Nullable Object value) {
        this.source = source;
        this.value = value;
    }

    @NotNull
    public Object getSource() {
        return source;
    }

    @Nullable
    public Object getValue() {
        return value;
    }
}
