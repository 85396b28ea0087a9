/*
 * One node of a side's text; its content is the text of its stretch of lines.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A stretch of lines of one side.
 */
public interface Node
{
	@NotNull String getContent();
}
