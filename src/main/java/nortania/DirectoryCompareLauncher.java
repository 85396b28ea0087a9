/*
 * Checks a pair of folders, builds the comparison window and records the pair in the application
 * history only when both steps succeed. Every failure becomes a warning on the context shell and a
 * null result.
 */
package nortania;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.nortania.Application;

/**
 * Opens the compare-directories window on two folders and records the pair in the history.
 */
public final class DirectoryCompareLauncher
{
	static final String TITLE = "Compare Directories";

	private DirectoryCompareLauncher()
	{
	}

	/**
	 * Returns the window, or null when the folders were refused with a message. The origin is
	 * handed on to the file comparisons opened from the window.
	 */
	public static @Nullable DirectoryCompareWindow launch(final @Nullable Object origin, final @Nullable Path left, final @Nullable Path right, final @NotNull Application app, final @NotNull ActionContext context)
	{
		final String refusal = check(left, right);
		if (refusal != null)
		{
			Dialogs.message(context.shell, TITLE, refusal, SWT.ICON_WARNING);
			return null;
		}
		final DirectoryCompareWindow window;
		try
		{
			// The window walks both folders in its constructor, so a read failure there shows up
			// here as IOException.
			window = new DirectoryCompareWindow(origin, left, right, app, context);
		}
		catch (IOException ex)
		{
			Dialogs.message(context.shell, TITLE, "Could not compare the folders: " + ex.getMessage(), SWT.ICON_WARNING);
			return null;
		}
		// This is reached only when the check and the walk both succeeded, so a refused pair never
		// enters the history.
		app.history.add(left, right);
		return window;
	}

	/**
	 * The message that refuses the two paths, or null when both are folders.
	 */
	static @Nullable String check(final @Nullable Path left, final @Nullable Path right)
	{
		if (left == null || right == null) return "Both sides need a folder to compare.";
		// Left is tested first, so when neither path is a folder the message names the left one.
		for (Path path : new Path[] {left, right})
		{
			// Files.isDirectory is also false for a path that does not exist, so a missing path
			// gets this same message.
			if (!Files.isDirectory(path)) return path + " is not a folder.";
		}
		return null;
	}
}
