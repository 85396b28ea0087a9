/*
 * Bundles how two texts are compared. Given a whitespace mode and options, the constructor derives
 * the comparators and builds both text comparers once. The getters then hand these fixed objects
 * out unchanged, so one settings object always yields the same comparers. The line comparator
 * follows the mode as given, while the word comparator only keeps "all" and otherwise treats
 * whitespace as significant.
 */
package nortania;

/**
 * How two texts are compared: the whitespace mode with its line and word comparators, the range
 * filter and word refinement switches, the block options and the text comparers.
 */
public final class ComparisonSettings {
    private final WhitespaceMode mode;
    private final ComparisonOptions options;
    private final boolean filterEnabled;
    private final boolean wordRefinementEnabled;
    private final StringComparator lineComparator;
    private final StringComparator wordComparator;
    private final TextComparer blockComparer;
    private final TextComparer lineTextComparer;

    public ComparisonSettings(WhitespaceMode mode) {
        // The defaults are ComparisonOptions(true) with both the range filter and word refinement
        // switched on.
        this(mode, new ComparisonOptions(true), true, true);
    }

    public ComparisonSettings(WhitespaceMode mode, ComparisonOptions options, boolean filterEnabled, boolean wordRefinementEnabled) {
        this.mode = mode;
        this.options = options;
        this.filterEnabled = filterEnabled;
        this.wordRefinementEnabled = wordRefinementEnabled;
        // Lines are compared under the mode exactly as chosen.
        this.lineComparator = new StringComparator(mode);
        // Words hold no whitespace except the whitespace runs inside a line, which only "all" ignores.
        this.wordComparator = new StringComparator(mode == WhitespaceMode.all ? WhitespaceMode.all : WhitespaceMode.none);
        // The word-level comparer gets the options and the raw mode. The line-level comparer
        // reuses the line comparator, so both agree on which lines are equal.
        this.blockComparer = new WordBlockComparer(options, mode);
        this.lineTextComparer = new LineTextComparer(lineComparator);
    }

    public ComparisonOptions getOptions() {
        return options;
    }

    public StringComparator getLineComparator() {
        return lineComparator;
    }

    public StringComparator getWordComparator() {
        return wordComparator;
    }

    /**
     * The coarse comparer marks changed lines whole; the other marks the changed words.
     */
    public TextComparer getTextComparer(boolean coarse) {
        return coarse ? lineTextComparer : blockComparer;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public boolean isWordRefinementEnabled() {
        return wordRefinementEnabled;
    }

    /**
     * This is true only for "all". It and the next test are both false for any other mode, so at
     * most one of them holds.
     */
    public boolean isIgnoringWhitespace() {
        return mode == WhitespaceMode.all;
    }

    public boolean isIgnoringLeadingTrailing() {
        return mode == WhitespaceMode.leading_and_trailing;
    }
}
