/*
 * Gives a text both as one string and as a LineSource of its lines.
 */
package nortania;

/**
 * A text with its lines, as a {@link TextComparer} reads it.
 */
public interface TextSource {
    String getText();

    LineSource getLines();
}
