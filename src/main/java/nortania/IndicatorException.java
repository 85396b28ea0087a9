/*
 * Unchecked, so it passes up through callers without declarations; a null cause ends the chain.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * A progress indicator refused an update; nested indicators add their bounds through the cause
 * chain.
 */
public class IndicatorException extends RuntimeException {
    public IndicatorException(String message, @Nullable IndicatorException cause) {
        super(message, cause);
    }
}
