/*
 * Bundles a block comparer's findings for the step that builds per-line segments; it only stores
 * its four values and returns them unchanged.
 */
package nortania;

import java.util.List;

/**
 * What a block comparer found before it is turned into per-line segments: the tokens, the
 * changed chunks (unit indices, inclusive) and the two compared texts.
 */
public final class AlignmentResult {
    private final TokenPair tokens;
    /**
     * The chunk list is raw and kept as given, not copied, so changes made to it by its creator
     * show through getChunks.
     */
    private final List chunks;
    private final TextSource leftSource;
    private final TextSource rightSource;

    public AlignmentResult(TokenPair tokens, List chunks, TextSource leftSource, TextSource rightSource) {
        this.tokens = tokens;
        this.chunks = chunks;
        this.leftSource = leftSource;
        this.rightSource = rightSource;
    }

    public TokenPair getTokenPair() {
        return tokens;
    }

    public List getChunks() {
        return chunks;
    }

    public TextSource getLeftSource() {
        return leftSource;
    }

    public TextSource getRightSource() {
        return rightSource;
    }
}
