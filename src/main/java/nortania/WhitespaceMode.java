/*
 * Three whitespace choices: none, leading and trailing only, or all.
 */
package nortania;

public enum WhitespaceMode
{
	none, leading_and_trailing, all
};
