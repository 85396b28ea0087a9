/*
 * Character.isSpaceChar adds Unicode space separators such as the no-break space, which
 * Character.isWhitespace leaves out.
 */
package nortania;

public final class CharClasses {
    private CharClasses() {
    }

    /**
     * Java whitespace (spaces, tabs, line breaks) and the no-break space.
     */
    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
