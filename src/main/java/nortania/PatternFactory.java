/*
 * Turns a pattern string into a Predicate. The Predicate is raw, so callers decide what type of
 * value it tests.
 */
package nortania;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Creates a test for the names matching a pattern.
 */
public interface PatternFactory {
    @NotNull
    Predicate createPattern(@NotNull String pattern);
}
