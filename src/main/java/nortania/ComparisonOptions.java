/*
 * Holds two fixed comparison flags: whether blocks are refined and whether nearby change blocks
 * are coalesced. The one-argument constructor takes the coalescing flag from the shared property's
 * value at construction, while the two-argument one takes both flags directly.
 */
package nortania;

import com.miratra.q.core.prop.BooleanProp;

public class ComparisonOptions {
    /**
     * One property instance shared by all options objects.
     */
    private static final BooleanProp COALESCE_PROP = new CoalescingProp();
    private final boolean refineBlocks;
    private final boolean coalesceNearbyChangeBlocks;

    public ComparisonOptions(final boolean refineBlocks) {
        this(refineBlocks, COALESCE_PROP.getValue());
    }

    public ComparisonOptions(final boolean refineBlocks, final boolean coalesceNearbyChangeBlocks) {
        this.refineBlocks = refineBlocks;
        this.coalesceNearbyChangeBlocks = coalesceNearbyChangeBlocks;
    }

    @Override
    public String toString() {
        return "refineBlocks=" + this.refineBlocks + ";coalesceNearbyChangeBlocks=" + this.coalesceNearbyChangeBlocks;
    }

    public boolean getRefineBlocks() {
        return this.refineBlocks;
    }

    public boolean getCoalesceNearbyChangeBlocks() {
        return this.coalesceNearbyChangeBlocks;
    }
}
