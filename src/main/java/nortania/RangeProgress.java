/*
 * Maps a child's progress onto the slice from/max to to/max of a parent indicator. forStep covers
 * one step of max, startRange also reports zero progress at once, and subRange takes any slice.
 * Each checks its bounds first. Updates that would fall outside the parent's scale are logged and
 * dropped.
 */
package nortania;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.jetbrains.annotations.NotNull;

/**
 * Maps the progress of the sub-range [from, to] of max onto a parent progress indicator.
 */
public final class RangeProgress implements ProgressIndicator {
    private static final Logger logger = LoggerFactory.getLogger("progress.range");

  /*
    Logs every range conversion when the "q.debugProgress" flag is set.
  */
  public static final boolean debugProgress = SystemInfo.getBoolean("q.debugProgress", false);

    private final long           from;
    private final long           to;
    private final long           max;
    private final ProgressIndicator parent;

    public static ProgressIndicator forStep(@NotNull ProgressIndicator progress, long step, long max) {
        Preconditions.check(step >= 0);
        Preconditions.check(step < max);
        return subRange(progress, step, step+1, max);
    }

    public static ProgressIndicator startRange(@NotNull ProgressIndicator progress, long step, long max) {
        Preconditions.check(step >= 0);
        Preconditions.check(step < max);
        ProgressIndicator sub = forStep(progress, step, max);
        // Reports zero progress at once, moving the parent to the start of the step.
        sub.updateProgress(0, 1);
        return sub;
    }

    public static ProgressIndicator subRange(@NotNull ProgressIndicator progress, long from, long to, long max) {
        Preconditions.check(from >= 0);
        Preconditions.check(to >= 0);
        Preconditions.check(max > 0);
        Preconditions.check(from <= to);
        return new RangeProgress(progress, from, to, max);
    }

    private RangeProgress(@NotNull ProgressIndicator progress, long from, long to, long max) {
        this.parent = progress;

        this.from = from;
        this.to = to;
        this.max = max;
    }

    @Override
    public void setText(String text) {
        parent.setText(text);
    }

    @Override
    public void updateProgress(long done, long max) {
        Preconditions.check(done >= 0);
        Preconditions.check(max >= 0);
        Preconditions.check(done <= max);

        if (debugProgress) {
            logger.debug("[from, to]/max: ["+from+", "+to+"]/"+this.max+"; value/maxValue: "+done+"/"+max+" - "+DebugUtil.identityString(this) + ", parent: " + DebugUtil.identityString(parent));
        }

        // Computes from/this.max plus done/max of the slice width, kept in integers over the
        // denominator max times this.max. Example: slice 2 to 3 of 4 with child 1 of 2 gives
        // 2·2+1·1 = 5 of 8.
        long value = from * max + done * (to - from);
        long scaledMax = max * this.max;

        // With all inputs checked non-negative, a negative result can only come from long
        // overflow, and value above scaledMax from to exceeding this.max.
        if (value < 0 || scaledMax < 0 || value > scaledMax) {
            logger.warn("ignored [from, to]/max: ["+from+", "+to+"]/"+this.max+"; value/maxValue: "+done+"/"+max);
            return;
        }

        try {
            parent.updateProgress(value, scaledMax);
        } catch (IndicatorException e) {
            // Rethrows with this slice and the child's values attached, keeping the parent's
            // failure as the cause.
            throw new IndicatorException("[from="+from+", to="+to+", max="+this.max+"] - (value="+done+", maxValue="+max+")", e);
        }
    }
}
