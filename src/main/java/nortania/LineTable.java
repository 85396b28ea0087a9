/*
 * Splits a text once into comparison units and keeps their offsets in two parallel growable
 * arrays, then answers offset queries by unit index. of() scans left to right, and each step takes
 * one line break (skipped), one whitespace run, one word run or one single code point. lines()
 * walks a range of units through a visitor that can stop early. A comparison position and a unit
 * index are the same number, so lineOf only checks the range.
 */
package nortania;

import java.util.Arrays;

/**
 * The units a text is compared in: words (runs of letters, digits and '_'), single other
 * characters, and whitespace runs where the {@link WhitespaceMode} counts them (none: all;
 * leading_and_trailing: those inside a line; all: none). Line breaks are never units. Each unit is
 * a position of the comparison, so a position falls on the unit of the same index.
 */
public final class LineTable {
    private final String text;
    private final int[] starts;
    private final int[] ends;
    private final int size;

    private LineTable(String text, int[] starts, int[] ends, int size) {
        this.text = text;
        this.starts = starts;
        this.ends = ends;
        this.size = size;
    }

    public static LineTable of(String text, WhitespaceMode mode) {
        final int length = text.length();
        // Capacity starts at 16 and doubles when full; size, not the array length, counts the
        // valid entries.
        int[] starts = new int[16];
        int[] ends = new int[16];
        int size = 0;
        int i = 0;
        while (i < length) {
            final char ch = text.charAt(i);
            int j = i + 1;
            boolean include = true;
            if (LineBreaks.isLineBreak(ch)) {
                include = false;
            } else if (CharClasses.isWhitespace(ch)) {
                // A whitespace run stops before a line break, so it never crosses lines.
                while (j < length && CharClasses.isWhitespace(text.charAt(j)) && !LineBreaks.isLineBreak(text.charAt(j))) {
                    j++;
                }
                // edge means the run touches the text start, the text end or a line break, so it
                // is leading or trailing on its line. Example: in "a  b\n  c" the run after a is
                // inside (kept under leading_and_trailing), while the run after the newline is
                // leading (dropped).
                final boolean edge = i == 0 || LineBreaks.isLineBreak(text.charAt(i - 1)) || j == length || LineBreaks.isLineBreak(text.charAt(j));
                include = mode == WhitespaceMode.none || mode == WhitespaceMode.leading_and_trailing && !edge;
            } else if (isWordChar(text.codePointAt(i))) {
                // Word runs advance by code point, so a surrogate pair is never split.
                j = i + Character.charCount(text.codePointAt(i));
                while (j < length && isWordChar(text.codePointAt(j))) {
                    j += Character.charCount(text.codePointAt(j));
                }
            } else {
                // Any other character is a unit of exactly one code point.
                j = i + Character.charCount(text.codePointAt(i));
            }
            if (include) {
                if (size == starts.length) {
                    starts = Arrays.copyOf(starts, size * 2);
                    ends = Arrays.copyOf(ends, size * 2);
                }
                starts[size] = i;
                ends[size] = j;
                size++;
            }
            // j is always greater than i, so the scan always advances.
            i = j;
        }
        return new LineTable(text, starts, ends, size);
    }

    private static boolean isWordChar(int codePoint) {
        return Character.isLetterOrDigit(codePoint) || codePoint == '_';
    }

    public String text() {
        return text;
    }

    public int size() {
        return size;
    }

    /**
     * Offset of the unit's first character; index size() gives the text length. The first unit
     * takes in whatever the mode skips before it, so position 0 is at offset 0 even with no units.
     */
    public int start(int index) {
        // Example: with units at offsets 2 and 5 in a text of length 8, start(0) is 0, start(1) is
        // 5 and start(2) is 8.
        return index == 0 ? 0 : index < size ? starts[index] : text.length();
    }

    /**
     * Offset after the unit's last character.
     */
    public int end(int index) {
        return index < size ? ends[index] : text.length();
    }

    /** Offset of the unit's own first character, without what the first unit takes in. */
    public int ownStart(int index) {
        // index must be below size().
        return starts[index];
    }

    /** The unit's own characters. */
    public String unitText(int index) {
        // index must be below size(); unlike start and end, there is no end-of-table case.
        return text.substring(starts[index], ends[index]);
    }

    /**
     * The unit that comparison position falls on; position size() is the end of the table.
     */
    public int lineOf(int position) {
        Preconditions.checkArgument(position >= 0 && position <= size);
        return position;
    }

    public Lines lines() {
        return new Lines();
    }

    public interface LineVisitor {
        /**
         * Returns false to stop the visit.
         */
        boolean visit(String text, int index, int start, int end);
    }

    public final class Lines {
        /**
         * Visits the units from (inclusive) to (exclusive) in order until the visitor returns false.
         */
        public void visit(int from, int to, LineVisitor visitor) {
            for (int i = from; i < to; i++) {
                // to must not exceed size(), since ends is read directly. start(i) is passed so
                // that unit 0 is reported from offset 0.
                if (!visitor.visit(text, i, start(i), ends[i])) {
                    return;
                }
            }
        }
    }
}
