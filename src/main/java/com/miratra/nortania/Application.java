/*
 * Builds the program's shared services from one Settings store, opens the File Manager window and
 * keeps it alive. main loads the settings, constructs Application, calls open, runs the SWT event
 * loop until the window's shell is disposed, and then saves the settings and disposes the display.
 * The constructor creates the services that the window's actions reach through this object. The
 * text cache is shared state: getCache creates it on demand, and a CacheResetListener registered
 * with CacheCleaner drops it after a clear. The host field is only set once open has run.
 */
package com.miratra.nortania;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.CacheCleaner;
import nortania.CompareHistory;
import nortania.DateCondition;
import nortania.DateFormats;
import nortania.FileManagerSettings;
import nortania.FileManagerWindow;
import nortania.FilterCategory;
import nortania.FilterOptions;
import nortania.IconProvider;
import nortania.MemorySettings;
import nortania.Navigator;
import nortania.PathPairs;
import nortania.ProjectInfo;
import nortania.Settings;
import nortania.Updater;

/**
 * Starts NortaNia: reads the settings, opens the File Manager window and runs until it closes,
 * then writes the settings back.
 */
public final class Application {
  @NotNull
  public final Settings settings;
  /** One background thread for the work the actions hand off (update check, cache clearing). */
  @NotNull
  public final Executor executor;
  @NotNull
  final ProjectInfo project;
  @NotNull
  public final Session session;
  @NotNull
  public final CompareHistory history;
  @NotNull
  public final Navigator navigator;
  @NotNull
  public final Updater updater;
  @NotNull
  public final IconProvider iconProvider;
  /**
   * File texts the compare launchers have read, keyed by path and modification time, so a file
   * compared again is not read again; CacheResetListener sets it to null after a clear.
   */
  @Nullable
  public volatile Map<String, String> cache;

  /** The host of the open File Manager window (set by open). */
  FileManagerActions host;

  public Application( @NotNull final Settings settings ) {
    this.settings = settings;
    // Because this is a single-thread executor, handed-off tasks run one at a time in submission
    // order. Marking the thread as a daemon lets the JVM exit after main returns, even if a task
    // is still queued.
    executor = Executors.newSingleThreadExecutor( runnable -> {
      final Thread thread = new Thread( runnable, "NortaNia worker" );
      thread.setDaemon( true );
      return thread;
    } );
    project = new ProjectInfo( "NortaNia", settings );
    session = new Session( settings, project );
    // The history receives this Application so that the history window it opens can reach the
    // shared services.
    history = new CompareHistory( new PathPairs( settings ), this );
    navigator = new Navigator();
    updater = new Updater( project );
    iconProvider = new IconProvider();
    // CacheCleaner keeps its listeners in a static list, so each Application that is constructed
    // adds one more listener.
    CacheCleaner.addResetListener( new CacheResetListener( this ) );
  }

  /** The cache, built afresh when a reset has dropped it. */
  @NotNull
  public Map<String, String> getCache() {
    // The volatile field is read once into a local, so the null check and the returned map are the
    // same object even if a reset sets the field to null in between.
    Map<String, String> map = cache;
    if ( map == null ) {
      map = new ConcurrentHashMap<>();
      cache = map;
    }
    return map;
  }

  /**
   * Opens the File Manager window on {@code root}, else on the last folder, with the date filter
   * joined to it.
   */
  @NotNull
  public FileManagerWindow open( @NotNull final Display display, @Nullable final Path root ) {
    final FileManagerSettings fileManagerSettings = new FileManagerSettings( settings );
    // An explicit root wins; a null root falls back to the last folder stored in the directory
    // settings.
    final Path rootPath = root != null ? root : fileManagerSettings.getDirectorySettings().getLastDir();
    // Writes the dark default unless a scheme was stored before (first start).
    session.getContext().getColorScheme().resetToDefaults();
    // The host is created before the window because the window's constructor takes it.
    host = new FileManagerActions( this, session, executor, project, settings, new DateFormats(), rootPath );
    final FileManagerWindow window = new FileManagerWindow( display, host, fileManagerSettings );
    // A preference change made in the window reaches every listener registered on the session.
    window.setPreferencesNotifier( session::firePreferencesChanged );
    navigator.setWindow( window );

    final DateCondition condition = new DateCondition();
    // The same DateCondition instance goes to the forwarder and to the date filter built on the
    // next line, so both work on one condition.
    window.addValueChangeListener( new EventForwarder( this, condition ) );
    new DateFilter( window.getFilterOwner(), FilterCategory.DATE, "Modified since", new FilterOptions( false ), window.getFilterHandler(), condition );
    return window;
  }

  public static void main( final String[] args ) throws IOException {
    final Path file = MemorySettings.defaultFile();
    final MemorySettings settings = MemorySettings.load( file );
    final Display display = Display.getDefault();
    final Application app = new Application( settings );
    // Only the first argument is used. It is made absolute against the working directory and
    // normalized, so for example "a/../b" becomes "<cwd>/b".
    final Path root = args.length > 0 ? Paths.get( args[0] ).toAbsolutePath().normalize() : null;
    final Shell shell = app.open( display, root ).getShell();
    // This is the usual SWT loop: dispatch pending events, and sleep when none are queued, until
    // the window's shell is disposed.
    while ( !shell.isDisposed() ) {
      if ( !display.readAndDispatch() ) {
        display.sleep();
      }
    }
    // Settings are written once, after the window has closed and before the display is disposed;
    // an IOException here leaves main without disposing the display.
    settings.save( file );
    display.dispose();
  }
}
