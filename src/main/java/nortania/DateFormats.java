/*
 * Supplies the File Manager's date column format, as a fresh DateFormat on every call.
 */
package nortania;

import java.text.DateFormat;

import org.jetbrains.annotations.NotNull;

/**
 * The date format of the File Manager's date column: the locale's short date and time.
 */
public final class DateFormats {
    /**
     * A new instance on every call, because a DateFormat must not be shared between threads.
     */
    @NotNull
    public DateFormat getDateFormat() {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    }
}
