/*
 * Decides string equality by reducing both strings to a key under the chosen whitespace mode and
 * comparing the keys, so equal, equalRange and key always agree.
 */
package nortania;

/**
 * Equality of strings under a {@link WhitespaceMode}: none compares exactly, leading_and_trailing
 * ignores whitespace at both ends, all ignores every whitespace character.
 */
public final class StringComparator {
    private final WhitespaceMode mode;

    public StringComparator(WhitespaceMode mode) {
        this.mode = mode;
    }

    public boolean equal(String a, String b) {
        return key(a).equals(key(b));
    }

    /**
     * Compares a.substring(startA, endA) with b.substring(startB, endB).
     */
    public boolean equalRange(String a, int startA, int endA, String b, int startB, int endB) {
        return equal(a.substring(startA, endA), b.substring(startB, endB));
    }

    /**
     * The form two strings share exactly when they are equal under this comparator.
     */
    public String key(String text) {
        // Whitespace is judged by CharClasses.isWhitespace; a string made only of whitespace has
        // the empty key in both trimming modes.
        switch (mode) {
            case none:
                return text;
            case leading_and_trailing: {
                int start = 0;
                int end = text.length();
                while (start < end && CharClasses.isWhitespace(text.charAt(start))) {
                    start++;
                }
                // end > start stops the back scan at the first kept char, so an all-whitespace
                // text ends with start == end and gives the empty string.
                while (end > start && CharClasses.isWhitespace(text.charAt(end - 1))) {
                    end--;
                }
                return text.substring(start, end);
            }
            // Any mode besides none and leading_and_trailing, such as all, drops every whitespace
            // char wherever it stands.
            default: {
                final StringBuilder builder = new StringBuilder(text.length());
                for (int i = 0; i < text.length(); i++) {
                    if (!CharClasses.isWhitespace(text.charAt(i))) {
                        builder.append(text.charAt(i));
                    }
                }
                return builder.toString();
            }
        }
    }
}
