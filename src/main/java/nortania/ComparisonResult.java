/*
 * Holds the left and right arrays of block lists produced by a comparison. hasNoChanges reports
 * true only when every list on both sides is empty, which includes empty arrays. The getters
 * return the stored arrays themselves, not copies.
 */
package nortania;

import java.util.List;

public class ComparisonResult {
    private final List[] leftBlocks;
    private final List[] rightBlocks;

    public static boolean hasNoChanges(final ComparisonResult result) {
        for (List block : result.leftBlocks) {
            if (block.size() > 0) {
                return false;
            }
        }
        for (List block : result.rightBlocks) {
            if (block.size() > 0) {
                return false;
            }
        }
        return true;
    }

    public ComparisonResult(final List[] leftBlocks, final List[] rightBlocks) {
        this.leftBlocks = leftBlocks;
        this.rightBlocks = rightBlocks;
    }

    public List[] getLeftBlocks() {
        return this.leftBlocks;
    }

    public List[] getRightBlocks() {
        return this.rightBlocks;
    }
}
