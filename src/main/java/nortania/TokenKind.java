/*
 * Kinds a line can be classified as: content, whitespace-only or line ending.
 */
package nortania;

enum TokenKind {
    content,
    whitespace,
    lineEnding
}
