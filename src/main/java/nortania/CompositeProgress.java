/*
 * Sends each progress update and text change to two indicators, first then second. combine returns
 * the first indicator itself when there is no second, so a null second adds no wrapper.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeProgress implements ProgressIndicator {
    private final ProgressIndicator first;
    private final ProgressIndicator second;

    @NotNull
    public static ProgressIndicator combine(@NotNull ProgressIndicator first, @Nullable ProgressIndicator second) {
        return second != null ? new CompositeProgress(first, second) : first;
    }

    private CompositeProgress(@NotNull ProgressIndicator first, @NotNull ProgressIndicator second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void updateProgress(long done, long max) {
        first.updateProgress(done, max);
        second.updateProgress(done, max);
    }

    @Override
    public void setText(@Nullable String text) {
        first.setText(text);
        second.setText(text);
    }
}
