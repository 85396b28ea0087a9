/*
 * Implements the file-manager host by routing each user action to a launcher or application
 * component, passing along the ActionContext it receives. Compares, location opening, history,
 * cache clearing and update checks draw on the Application, Executor and Settings given at
 * construction. Workspace views build a Location from the session's current workspace. The class
 * keeps its own preference-listener list and relays the session's preference-change callback to
 * every registered listener.
 */
package com.miratra.nortania;

import java.nio.file.Path;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.ActionContext;
import nortania.BrowserLauncher;
import nortania.BuildInfo;
import nortania.CacheCleaner;
import nortania.ColorScheme;
import nortania.DateFormats;
import nortania.DirectoryCompareLauncher;
import nortania.FileCompareLauncher;
import nortania.FileManagerHost;
import nortania.IconProvider;
import nortania.Location;
import nortania.LocationOpener;
import nortania.NavigatorSupport;
import nortania.NewCompareLauncher;
import nortania.PreferencesListener;
import nortania.ProjectInfo;
import nortania.ProjectUrls;
import nortania.Settings;
import nortania.Style;
import nortania.UpdateCheck;
import nortania.UpdateCheckMode;
import nortania.Workspace;

class FileManagerActions implements FileManagerHost {

  final Application app;
  final Session session;
  final Executor executor;
  final ProjectInfo project;
  final Settings settings;
  final DateFormats dateFormats;
  final Path rootPath;

  /**
   * Raw List of PreferencesListener objects, filled by addListener, shrunk by removeListener and
   * read by the relay set up in the constructor.
   */
  private final List listeners;

  FileManagerActions( final Application app, final Session session, final Executor executor, final ProjectInfo project, final Settings settings, final DateFormats dateFormats, final Path rootPath ) {
    this.app = app;
    this.session = session;
    this.executor = executor;
    this.project = project;
    this.settings = settings;
    this.dateFormats = dateFormats;
    this.rootPath = rootPath;
    listeners = new ArrayList<PreferencesListener>();

    // Forward preference changes to all registered listeners
    session.addPreferencesListener( () -> {
      // The cast is needed because the field is a raw List; listeners are called in registration
      // order, and one added twice is notified twice.
      for ( PreferencesListener listener : (List<PreferencesListener>) listeners ) {
        listener.preferencesChanged();
      }
    } );
  }

  @Override
  public void compareDirectories( @Nullable final Path path1, @Nullable final Path path2, @NotNull final ActionContext context ) {
    // Either path may be null; the launcher receives both as given, together with the application
    // and context.
    DirectoryCompareLauncher.launch( null, path1, path2, app, context );
  }


  @Override
  public void compareFiles( final Path path1, final Path path2, final boolean navigateUpcomingFiles, @NotNull final ActionContext context ) {
    FileCompareLauncher.launch( null, path1, path2, navigateUpcomingFiles, app, context );
  }

  @Override
  public void openNewCompare( @NotNull final ActionContext context ) {
    NewCompareLauncher.launch( null, app, context );
  }

  @Override
  public void openLocation( @Nullable final Path path, @NotNull final ActionContext context ) {
    LocationOpener.open( path, app, context );
  }

  @Override
  public void showHistory( @NotNull final ActionContext context ) {
    app.history.show( context );
  }

  @Override
  public void clearCache( @NotNull final ActionContext context ) {
    // The cache is looked up through the application on each call rather than stored here, and the
    // cleaner is given the shared executor.
    CacheCleaner.clear( app.getCache(), executor, context );
  }

  @Override
  public void showWorkspace( @NotNull final ActionContext context ) {
    final Workspace workspace = session.getWorkspace();
    // The Location pairs the workspace's path with its name, and the workspace is read on every
    // call, so a changed workspace is picked up.
    final Location location = new Location( workspace.getPath(), workspace.getName() );

    app.navigator.open( location, context );
  }

  @Override
  public void showWorkspaceWithOptions( @NotNull final ActionContext context ) {
    final Workspace workspace = session.getWorkspace();
    final Location location = new Location( workspace.getPath(), workspace.getName() );

    // Builds the same Location as showWorkspace but opens it through NavigatorSupport with the
    // extra flag set to true.
    NavigatorSupport.open( app.navigator, location, true, context );
  }

  @Override
  public void openDocumentation( @NotNull final ActionContext context ) {
    BrowserLauncher.open( "https://docs.vendor.example/NortaNia/", "Open Browser", context );
  }

  @Override
  public void openProjectPage( @NotNull final ActionContext context ) {
    BrowserLauncher.open( ProjectUrls.getUrl( project ), "Open Browser", context );
  }

  @Override
  public void checkForUpdates( @NotNull final ActionContext context ) {
    // A new UpdateCheck is built for every request and run straight away in DEFAULT mode with the
    // shared settings, executor and the application's updater.
    new UpdateCheck( null, settings, executor, app.updater, context ).run( UpdateCheckMode.DEFAULT );
  }

  @NotNull
  @Override
  public DateFormat getDateFormat() {
    return dateFormats.getDateFormat();
  }

  @Override
  public void addListener( final PreferencesListener listener ) {
    listeners.add( listener );
  }

  @Override
  public void removeListener( final PreferencesListener listener ) {
    // List.remove drops only the first equal entry, so a listener added twice is still registered
    // once afterwards.
    listeners.remove( listener );
  }

  @Override
  public void appendVersionInfo( final StringBuilder sb ) {
    // Yields "NortaNia " plus the build version plus " (File Manager)", and the settings
    // then append the runtime info directly after it.
    sb.append( "NortaNia " ).append( BuildInfo.getInstance().getVersion() ).append( " (File Manager)" );
    settings.getRuntimeInfo().appendTo( sb );
  }

  @NotNull
  @Override
  public Path getRootPath() {
    return rootPath;
  }

  @NotNull
  @Override
  public IconProvider getIconProvider() {
    return app.iconProvider;
  }

  @NotNull
  @Override
  public ColorScheme getColorScheme() {
    return session.getContext().getColorScheme();
  }

  @NotNull
  @Override
  public Style getStyle() {
    // Walks session, workspace, project and configuration on each call, so the style follows
    // whatever workspace is current at that moment.
    return session.getWorkspace().getProject().getConfiguration().getStyle();
  }
}
