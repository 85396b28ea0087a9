/*
 * A "modified since" test that is fed through ValueTarget. setValue replaces the limit and matches
 * reads it, so a date matches under whatever limit was set last.
 */
package nortania;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "Modified since": a date matches when it is not before the set date. With no date set (the
 * field is off) every date matches.
 */
public final class DateCondition implements ValueTarget {
    @Nullable
    private Date since;

    /**
     * Takes a Date, or null to clear the condition.
     */
    @Override
    public void setValue(@Nullable Object value) {
        // The date is copied, so the caller changing its Date later does not move the limit; any
        // value that is not a Date clears the condition.
        since = (value instanceof Date date) ? new Date(date.getTime()) : null;
    }

    public boolean matches(@NotNull Date date) {
        Date limit = since;
        // A date equal to the limit matches, because only dates strictly before the limit fail.
        return limit == null || !date.before(limit);
    }
}
