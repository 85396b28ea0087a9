/*
 * A callback for task progress. The text may be null; for example, done 3 with max 10 means 30
 * percent.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * Receives the progress of a running task: done out of max, and a text for the current step.
 */
public interface ProgressIndicator {
    void setText(@Nullable String text);

    /**
     * Reports done out of max, 0 <= done <= max.
     */
    void updateProgress(long done, long max);
}
