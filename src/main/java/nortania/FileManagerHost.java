/*
 * Declares what the File Manager window takes from its host: toolbar commands that each receive an
 * ActionContext, plus the date format, preference listener registration, version text, start
 * folder, and the icon, colour and style providers.
 */
package nortania;

import java.nio.file.Path;
import java.text.DateFormat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the File Manager window asks of the program that hosts it.
 */
public interface FileManagerHost {
  /**
   * Either path may be null; the window passes the item paths of its two panels.
   */
  void compareDirectories(@Nullable Path path1, @Nullable Path path2, @NotNull ActionContext context);

  /**
   * The window passes false for navigateUpcomingFiles.
   */
  void compareFiles(Path path1, Path path2, boolean navigateUpcomingFiles, @NotNull ActionContext context);

  void openNewCompare(@NotNull ActionContext context);

  void openLocation(@Nullable Path path, @NotNull ActionContext context);

  void showHistory(@NotNull ActionContext context);

  void clearCache(@NotNull ActionContext context);

  void showWorkspace(@NotNull ActionContext context);

  void showWorkspaceWithOptions(@NotNull ActionContext context);

  void openDocumentation(@NotNull ActionContext context);

  void openProjectPage(@NotNull ActionContext context);

  void checkForUpdates(@NotNull ActionContext context);

  @NotNull
  DateFormat getDateFormat();

  void addListener(PreferencesListener listener);

  void removeListener(PreferencesListener listener);

  /**
   * Writes into the given builder; the window shows the whole result as its About text.
   */
  void appendVersionInfo(StringBuilder sb);

  @NotNull
  Path getRootPath();

  @NotNull
  IconProvider getIconProvider();

  @NotNull
  ColorScheme getColorScheme();

  @NotNull
  Style getStyle();
}
