/*
 * A callback that replaces length characters at offset with the given text.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface TextReplacer
{
	public void replaceTextRange(int offset, int length, @NotNull String text);
}
