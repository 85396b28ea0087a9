/*
 * Compares two text sources; may return null or throw OperationCancelledException via the checker.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TextComparer {
    @Nullable
    ComparisonResult compare(@NotNull TextSource leftSource, @NotNull TextSource rightSource, @NotNull CancellationChecker cancelledChecker) throws OperationCancelledException;
}
