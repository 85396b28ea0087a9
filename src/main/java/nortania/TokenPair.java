/*
 * Pairs the left and right token sequences. leftToken and rightToken read through each sequence's
 * source list, so an index outside that list fails as List.get does.
 */
package nortania;

/**
 * The token sequences of both sides of a block comparison.
 */
public final class TokenPair {
    private final TokenSequence left;
    private final TokenSequence right;

    public TokenPair(TokenSequence left, TokenSequence right) {
        this.left = left;
        this.right = right;
    }

    public TokenSequence getLeftTokens() {
        return left;
    }

    public TokenSequence getRightTokens() {
        return right;
    }

    public Object leftToken(int index) {
        return left.getSource().get(index);
    }

    public Object rightToken(int index) {
        return right.getSource().get(index);
    }
}
