package nortania;

import java.util.List;

/**
 * What a block comparer found before it is turned into per-line segments: the tokens, the
 * changed chunks (unit indices, inclusive) and the two compared texts.
 */
public final class AlignmentResult {
    private final TokenPair tokens;
    private final List chunks;
    private final TextSource leftInfo;
    private final TextSource rightInfo;

    public AlignmentResult(TokenPair tokens, List chunks, TextSource leftInfo, TextSource rightInfo) {
        this.tokens = tokens;
        this.chunks = chunks;
        this.leftInfo = leftInfo;
        this.rightInfo = rightInfo;
    }

    public TokenPair getTokenPair() {
        return tokens;
    }

    public List getChunks() {
        return chunks;
    }

    public TextSource getLeftInfo() {
        return leftInfo;
    }

    public TextSource getRightInfo() {
        return rightInfo;
    }
}
