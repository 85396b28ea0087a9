/*
 * Splits a text into lines once and records the start offset of each line, so a range of lines can
 * be cut back out of the original text and the words of a line can be located. lines and
 * lineStarts come from the same loop, so line i starts at lineStarts[i].
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

/**
 * A text split into lines after each "\r\n", "\n" or "\r"; a line keeps its line break. A line
 * break at the very end starts no further line, so "a\nb\n" has two lines and "" none.
 */
public final class Document implements TextSource {
    public final LineSource lines;
    private final String text;
    private final int[] lineStarts;

    public Document(String text) {
        this.text = text;
        final List<String> lineTexts = new ArrayList<>();
        final List<Integer> starts = new ArrayList<>();
        int start = 0;
        int i = 0;
        while (i < text.length()) {
            final char ch = text.charAt(i);
            if (!LineBreaks.isLineBreak(ch)) {
                i++;
                continue;
            }
            // "\r\n" counts as one break two characters long, a lone '\r' or '\n' as one
            // character. Example: "a\r\nb" gives "a\r\n" starting at 0 and "b" starting at 3.
            i += ch == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n' ? 2 : 1;
            lineTexts.add(text.substring(start, i));
            starts.add(start);
            start = i;
        }
        // Text after the last break becomes a final line without a break. A trailing break leaves
        // start at the end, so no line is added.
        if (start < text.length()) {
            lineTexts.add(text.substring(start));
            starts.add(start);
        }
        this.lines = new LineSource(lineTexts);
        this.lineStarts = starts.stream().mapToInt(Integer::intValue).toArray();
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public LineSource getLines() {
        return lines;
    }

    /**
     * The lines from startLine (inclusive) to endLine (exclusive) with their line breaks.
     */
    public Document subRange(int startLine, int endLine) {
        // An index at or past the line count maps to the end of the text. Example: for "a\nb\n",
        // lineStarts is [0, 2], so subRange(1, 99) is "b\n".
        final int start = startLine < lineStarts.length ? lineStarts[startLine] : text.length();
        final int end = endLine < lineStarts.length ? lineStarts[endLine] : text.length();
        return new Document(text.substring(start, end));
    }

    /**
     * The words of a line (its tokens without the leading and trailing whitespace), as columns.
     */
    public List getWordRanges(int line) {
        // The tokens come from LineTable for this one line. Each range runs from the token's
        // ownStart to its end, in columns of that line.
        final LineTable words = LineTable.of(lines.getLine(line), WhitespaceMode.leading_and_trailing);
        final List ranges = new ArrayList();
        for (int i = 0; i < words.size(); i++) {
            ranges.add(new WordRange(words.ownStart(i), words.end(i)));
        }
        return ranges;
    }
}
