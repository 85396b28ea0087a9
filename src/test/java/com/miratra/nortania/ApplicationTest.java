/*
 * Drives each File Manager host action of Application against a real SWT display and a temporary
 * folder, with settings kept in memory. Each test opens a fresh window on the start folder,
 * triggers one action through host, and then pumps the event loop until a dialog appears or a
 * setting changes, because the actions show their results asynchronously. Dialogs are found by
 * shell title, filled in and confirmed through widget events. Every shell is disposed after each
 * test so none leak into the next.
 */
package com.miratra.nortania;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nortania.ActionContext;
import nortania.BuildInfo;
import nortania.FileManagerWindow;
import nortania.MemorySettings;
import nortania.PathPair;
import nortania.PreferencesListener;

/** The host actions of the File Manager as Application joins them (runs under Xvfb). */
class ApplicationTest {
  @TempDir
  Path dir;
  /**
   * Display.getDefault creates the display on first use; all widget calls in these tests run on
   * its thread.
   */
  final Display display = Display.getDefault();
  /**
   * Tests both seed these settings and observe the actions through the lastDir entry.
   */
  final MemorySettings settings = new MemorySettings();
  Application app;
  FileManagerWindow window;
  FileManagerActions host;
  ActionContext context;

  @BeforeEach
  void open() throws IOException {
    // The window opens on start, apart from the folders the tests create, so lastDir naming
    // another folder shows that an action navigated.
    Files.createDirectories( dir.resolve( "start" ) );
    app = new Application( settings );
    window = app.open( display, dir.resolve( "start" ) );
    host = app.host;
    context = new ActionContext( window.getShell() );
  }

  @AfterEach
  void close() {
    // Disposes every shell, prompts and compare windows included, so the next test starts with
    // none.
    for ( Shell shell : display.getShells() ) {
      shell.dispose();
    }
  }

  @Test
  void workspaceIsShownDirectlyOrAfterThePrompt() throws IOException {
    final Path workspace = Files.createDirectories( dir.resolve( "ws" ) );
    final Path other = Files.createDirectories( dir.resolve( "other" ) );
    settings.put( "workspace", workspace.toString() );
    host.showWorkspace( context );
    // lastDir changing to the workspace is taken as proof that the action navigated.
    waitFor( () -> workspace.toString().equals( settings.get( "lastDir", null ) ) );

    host.showWorkspaceWithOptions( context );
    final Shell prompt = shell( "Show ws" );
    // The prompt's only text field comes prefilled with the workspace setting.
    assertEquals( List.of( workspace.toString() ), texts( prompt, Text.class ) );
    answer( prompt, other.toString() );
    waitFor( () -> other.toString().equals( settings.get( "lastDir", null ) ) );
  }

  @Test
  void openLocationShowsTheFolderAndAnEmptyAnswerChangesNothing() throws IOException {
    final Path folder = Files.createDirectories( dir.resolve( "loc" ) );
    host.openLocation( folder, context );
    waitFor( () -> folder.toString().equals( settings.get( "lastDir", null ) ) );

    // A null path makes the action ask. Answering with blanks must neither navigate nor leave the
    // prompt open.
    host.openLocation( null, context );
    answer( shell( "Open Location" ), "  " );
    // Runs any pending events, so a wrong navigation would show before the checks.
    pump();
    assertEquals( folder.toString(), settings.get( "lastDir", null ) );
    // Only the File Manager window remains, so the prompt closed.
    assertEquals( 1, visibleShells() );
  }

  @Test
  void clearCacheEmptiesItAndTheNextUseBuildsANewOne() {
    // The reference is kept to check that clearing empties this very map.
    final Map<String, String> cache = app.getCache();
    cache.put( "a@1", "text" );
    host.clearCache( context );
    // The clear completes asynchronously and is observed through the cache field becoming null.
    waitFor( () -> app.cache == null );
    assertTrue( cache.isEmpty() );
    // Asking again afterwards yields a new map, not the cleared one.
    assertNotSame( cache, app.getCache() );
  }

  @Test
  void versionInfoNamesTheBuildAndTheRuntime() {
    final StringBuilder sb = new StringBuilder();
    host.appendVersionInfo( sb );
    assertTrue( sb.toString().startsWith( "NortaNia " + BuildInfo.getInstance().getVersion() + " (File Manager)\nJava " ), sb.toString() );
    assertFalse( BuildInfo.getInstance().getVersion().contains( "$" ) );
  }

  @Test
  void preferenceChangesReachAddedListenersOnly() {
    final List<String> heard = new ArrayList<>();
    final PreferencesListener first = () -> heard.add( "first" );
    host.addListener( first );
    host.addListener( () -> heard.add( "second" ) );
    // Listeners hear the event in the order added. After first is removed only second hears the
    // next one, which gives first, second, second.
    app.session.firePreferencesChanged();
    host.removeListener( first );
    app.session.firePreferencesChanged();
    assertEquals( List.of( "first", "second", "second" ), heard );
  }

  @Test
  void newCompareOpensTwoFilesAndRefusesAnEmptyPath() throws IOException {
    final Path left = Files.writeString( dir.resolve( "l.txt" ), "a\nb\n" );
    final Path right = Files.writeString( dir.resolve( "r.txt" ), "a\nc\n" );
    host.openNewCompare( context );
    // An empty second path must bring up a refusal dialog with the same title instead of a compare
    // window.
    answer( shell( "New Compare" ), left.toString(), "" );
    final Shell refusal = shell( "New Compare" );
    assertTrue( String.join( " ", texts( refusal, Label.class ) ).contains( "Enter two paths" ) );
    // Closing the refusal leaves just the File Manager window, and history stays empty because
    // nothing was compared.
    refusal.dispose();
    pump();
    assertEquals( 1, visibleShells() );
    assertTrue( app.history.pairs.getPairs().isEmpty() );

    host.openNewCompare( context );
    answer( shell( "New Compare" ), left.toString(), right.toString() );
    // Two visible shells means the File Manager plus the new compare window.
    waitFor( () -> visibleShells() == 2 );
    assertEquals( new PathPair( left.toString(), right.toString() ), app.history.pairs.getPairs().getLast() );
  }

  @Test
  void historyListsRecentFirstAndComparesTheSelectionAgain() throws IOException {
    final Path a = Files.writeString( dir.resolve( "a.txt" ), "1\n" );
    final Path b = Files.writeString( dir.resolve( "b.txt" ), "2\n" );
    // The pairs are added as a,b and then b,a, so the newer pair b,a is listed first.
    app.history.add( a, b );
    app.history.add( b, a );
    host.showHistory( context );
    final Table table = find( shell( "History" ), Table.class ).getFirst();
    assertEquals( b.toString(), table.getItem( 0 ).getText( 0 ) );
    // Selection followed by DefaultSelection acts like choosing and double-clicking row 1, which
    // holds the older pair a,b.
    table.setSelection( 1 );
    table.notifyListeners( SWT.Selection, new org.eclipse.swt.widgets.Event() );
    table.notifyListeners( SWT.DefaultSelection, new org.eclipse.swt.widgets.Event() );
    // The three shells are the File Manager, the History dialog and the new compare window.
    waitFor( () -> visibleShells() == 3 );
    // Comparing again appends a,b to the end of history.
    assertEquals( new PathPair( a.toString(), b.toString() ), app.history.pairs.getPairs().getLast() );
  }

  @Test
  void documentationWithoutABrowserSaysSo() {
    // Runs only when no program is registered for html, because otherwise a browser would open
    // instead of the message.
    Assumptions.assumeTrue( Program.findProgram( "html" ) == null, "a browser is installed" );
    host.openDocumentation( context );
    // The fallback message must name the documentation address.
    assertTrue( String.join( " ", texts( shell( "Open Browser" ), Label.class ) ).contains( "https://docs.vendor.example/NortaNia/" ) );
  }

  @Test
  void updateCheckTellsNewerCurrentOrUnreachable() throws IOException {
    final String current = BuildInfo.getInstance().getVersion();
    // Port 0 picks a free loopback port. Each context below answers 200 with its version followed
    // by a newline.
    final HttpServer server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), 0 ), 0 );
    // 99.0 plays a newer version than the build's, and current plays an equal one.
    for ( String version : new String[] {"99.0", current} ) {
      server.createContext( "/" + version, exchange -> {
        final byte[] body = ( version + "\n" ).getBytes( StandardCharsets.UTF_8 );
        exchange.sendResponseHeaders( 200, body.length );
        exchange.getResponseBody().write( body );
        exchange.close();
      } );
    }
    server.start();
    final int closedPort;
    // The socket is bound and closed again, so the port was free and nothing listens on it any
    // more; connecting there is refused.
    try ( ServerSocket socket = new ServerSocket( 0, 1, InetAddress.getLoopbackAddress() ) ) {
      closedPort = socket.getLocalPort();
    }
    try {
      final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
      assertTrue( checkUpdates( base + "99.0" ).contains( "99.0 is available" ) );
      assertTrue( checkUpdates( base + current ).contains( current + " is up to date" ) );
      assertTrue( checkUpdates( "http://127.0.0.1:" + closedPort + "/v" ).contains( "could not be reached" ) );
    }
    finally {
      // stop(0) ends the server at once, even when an assertion failed.
      server.stop( 0 );
    }
  }

  private String checkUpdates( final String address ) {
    // The address reaches the check through the updateUrl setting, so one window can try several
    // addresses.
    settings.put( "updateUrl", address );
    host.checkForUpdates( context );
    // Disposing the result dialog after reading its labels keeps the next call's title lookup from
    // finding a stale one.
    final Shell message = shell( "Check for Updates" );
    final String text = String.join( " ", texts( message, Label.class ) );
    message.dispose();
    return text;
  }

  /** Waits (pumping events) for a shell with the title. */
  Shell shell( final String title ) {
    // A one-element array lets the lambda hand back its result; the last matching shell wins.
    final Shell[] found = new Shell[1];
    waitFor( () -> {
      for ( Shell shell : display.getShells() ) {
        if ( title.equals( shell.getText() ) ) found[0] = shell;
      }
      return found[0] != null;
    } );
    return found[0];
  }

  /** Fills the prompt's fields and presses OK, as the user does. */
  static void answer( final Shell prompt, final String... values ) {
    // Values fill the text fields in widget-tree order, and any extra fields keep their text.
    final List<Text> fields = find( prompt, Text.class );
    for ( int i = 0; i < values.length; i++ ) {
      fields.get( i ).setText( values[i] );
    }
    // Every button labelled OK is pressed by sending it a Selection event.
    for ( Button button : find( prompt, Button.class ) ) {
      if ( "OK".equals( button.getText() ) ) button.notifyListeners( SWT.Selection, new org.eclipse.swt.widgets.Event() );
    }
  }

  static List<String> texts( final Shell shell, final Class<? extends Control> kind ) {
    final List<String> texts = new ArrayList<>();
    for ( Control control : find( shell, kind ) ) {
      // Only Text and Label are expected here; any other kind would fail the cast.
      texts.add( control instanceof Text text ? text.getText() : ( (Label) control ).getText() );
    }
    return texts;
  }

  /**
   * Depth-first search that collects matches in child order, nested composites included.
   */
  static <T extends Control> List<T> find( final Composite parent, final Class<T> kind ) {
    final List<T> found = new ArrayList<>();
    for ( Control child : parent.getChildren() ) {
      if ( kind.isInstance( child ) ) found.add( kind.cast( child ) );
      if ( child instanceof Composite composite ) found.addAll( find( composite, kind ) );
    }
    return found;
  }

  int visibleShells() {
    // Only visible shells count, so hidden ones are left out.
    return (int) java.util.Arrays.stream( display.getShells() ).filter( Shell::isVisible ).count();
  }

  void pump() {
    // Dispatches until the queue is empty. It does not wait for work that other threads queue
    // later.
    while ( display.readAndDispatch() ) {
    }
  }

  void waitFor( final BooleanSupplier condition ) {
    // Ten-second limit. Each round runs one event or, when none is pending, sleeps 10 ms so
    // background threads can post their results.
    final long end = System.currentTimeMillis() + 10_000;
    while ( !condition.getAsBoolean() ) {
      assertTrue( System.currentTimeMillis() < end, "timed out" );
      if ( !display.readAndDispatch() ) {
        try {
          Thread.sleep( 10 );
        }
        catch ( InterruptedException e ) {
          // An interruption ends the test as an error.
          throw new RuntimeException( e );
        }
      }
    }
  }
}
