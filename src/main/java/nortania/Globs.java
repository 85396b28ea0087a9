/*
 * Turns a simple glob into a predicate that tests whole names.
 */
package nortania;

import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public final class Globs {
    private Globs() {
    }

    /**
     * A test of whole names against a glob: '*' matches any run of chars, '?' one char, every
     * other char itself. "*.txt" matches "a.txt"; "*" matches everything.
     */
    @NotNull
    public static Predicate<String> compile(@NotNull String glob) {
        StringBuilder regex = new StringBuilder();
        // There is no escape character and there are no character classes, so '[' or '\' match
        // only themselves.
        for (char c : glob.toCharArray()) {
            if (c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                // Each other char is quoted on its own, so "*.t" becomes .*\Q.\E\Qt\E.
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        // DOTALL lets '*' and '?' match line breaks too; asMatchPredicate tests the whole string,
        // so "*.txt" does not match "a.txt.bak", and matching is case-sensitive.
        return Pattern.compile(regex.toString(), Pattern.DOTALL).asMatchPredicate();
    }
}
