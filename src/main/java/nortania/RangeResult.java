/*
 * Pairs a DiffRange with a result that may be null. A null result marks an unchanged part, so
 * callers must check for it before using the result.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * A range with its comparison result; an unchanged part has none.
 */
public final class RangeResult {
    private final DiffRange range;
    private final ComparisonResult result;

    public RangeResult(DiffRange range, @Nullable ComparisonResult result) {
        this.range = range;
        this.result = result;
    }

    public DiffRange getRange() {
        return range;
    }

    @Nullable
    public ComparisonResult getResult() {
        return result;
    }
}
