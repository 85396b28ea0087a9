/*
 * Holds one side's token list, its LineTable and the indices of the changed tokens. getStart,
 * getEnd and getText delegate to the table, so a token index is also a unit index of that table.
 * getChangedIndex reads the changed array, with i running from 0 to getChangedCount minus one.
 */
package nortania;

import java.util.List;

/**
 * The tokens of one side of a block comparison, over its unit table, and the indices of the
 * tokens the token diff found changed (in increasing order).
 */
public final class TokenSequence {
    private final LineTable table;
    private final List tokens;
    private final int[] changed;

    public TokenSequence(LineTable table, List tokens, int[] changed) {
        this.table = table;
        this.tokens = tokens;
        this.changed = changed;
    }

    public LineTable getTable() {
        return table;
    }

    /** One token per unit; equal tokens of both sides are the same object. */
    public List getSource() {
        return tokens;
    }

    public String getText() {
        return table.text();
    }

    public int getStart(int index) {
        return table.start(index);
    }

    public int getEnd(int index) {
        return table.end(index);
    }

    public int getChangedCount() {
        return changed.length;
    }

    public int getChangedIndex(int i) {
        return changed[i];
    }
}
