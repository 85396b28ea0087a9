/*
 * Two kinds with no data of their own; the nodes themselves are held elsewhere.
 */
package nortania;

/**
 * What a text view shows: nothing yet, or the text nodes of a comparison.
 */
public enum NodeKind
{
	NONE, TEXT
}
