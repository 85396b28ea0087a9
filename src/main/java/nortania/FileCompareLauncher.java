/*
 * Reads both files as UTF-8 through a shared cache and opens the window on their texts. The pair
 * is added to the history only when both reads succeed, and any read failure becomes a warning and
 * a null result.
 */
package nortania;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.nortania.Application;

/**
 * Opens the compare-files window on two files and records the pair in the history.
 */
public final class FileCompareLauncher
{
	private FileCompareLauncher()
	{
	}

	/**
	 * Returns the window, or null when a file could not be read (a message says so). The origin
	 * is not used here.
	 */
	public static @Nullable FileCompareWindow launch(final @Nullable Object origin, final @NotNull Path left, final @NotNull Path right, final boolean navigateUpcomingFiles, final @NotNull Application app, final @NotNull ActionContext context)
	{
		final String leftText;
		final String rightText;
		try
		{
			// Left is read first. A failure on either side stops before any window exists, so
			// nothing is added to the history.
			leftText = readText(app, left);
			rightText = readText(app, right);
		}
		catch (IOException ex)
		{
			Dialogs.message(context.shell, FileCompareWindow.TITLE, "Could not read " + ex.getMessage(), SWT.ICON_WARNING);
			return null;
		}
		// navigateUpcomingFiles is passed on unchanged.
		final FileCompareWindow window = new FileCompareWindow(left, leftText, right, rightText, navigateUpcomingFiles, context.shell.getDisplay());
		app.history.add(left, right);
		return window;
	}

	/**
	 * The file's text, read through the application's cache, which keys it by path and time of
	 * last change.
	 */
	public static @NotNull String readText(final @NotNull Application app, final @NotNull Path path) throws IOException
	{
		// The key joins the path with the time of last change in milliseconds, so a changed file
		// gets a new key and is read again. The entry under the old key stays in the cache.
		// Example: "x.txt@12345".
		final String key = path + "@" + Files.getLastModifiedTime(path).toMillis();
		final Map<String, String> cache = app.getCache();
		String text = cache.get(key);
		if (text == null)
		{
			// Decoding with new String and a charset replaces malformed UTF-8 sequences instead of
			// failing.
			text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
			cache.put(key, text);
		}
		return text;
	}
}
