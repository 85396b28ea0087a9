/*
 * Holds the per-run user state that is built from the settings. The colour scheme is created once
 * in the constructor over a nested settings entry and lives in a Context. The workspace is rebuilt
 * from the "workspace" setting on every call. Preference listeners are notified only when
 * firePreferencesChanged is called.
 */
package com.miratra.nortania;

import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

import nortania.ColorScheme;
import nortania.PreferencesListener;
import nortania.ProjectInfo;
import nortania.Settings;
import nortania.SettingsList;
import nortania.SystemInfo;
import nortania.Workspace;

/**
 * The user's working state: the workspace, the colour scheme and who hears of preference changes.
 */
public final class Session {
  private final Settings settings;
  private final ProjectInfo project;
  private final Context context;
  /**
   * A copy-on-write list lets firing iterate over a snapshot, so a listener that is added during a
   * notification does not disturb the loop.
   */
  private final List<PreferencesListener> listeners = new CopyOnWriteArrayList<>();

  public Session( @NotNull final Settings settings, @NotNull final ProjectInfo project ) {
    this.settings = settings;
    this.project = project;
    // The colours live in a nested store of their own, the one entry of the list "colorScheme".
    final SettingsList colors = settings.getList( "colorScheme" );
    // On first start the list is empty, so a new entry is added. Otherwise the first entry is used
    // and any further entries are ignored.
    context = new Context( new ColorScheme( colors.isEmpty() ? colors.add() : colors.getAll().getFirst() ) );
  }

  public void addPreferencesListener( @NotNull final PreferencesListener listener ) {
    listeners.add( listener );
  }

  /** Tells every preferences listener that a preference, such as the colour scheme, has changed. */
  public void firePreferencesChanged() {
    // Listeners run in registration order on the caller's thread.
    for ( PreferencesListener listener : listeners ) {
      listener.preferencesChanged();
    }
  }

  /** The workspace folder is the setting "workspace", else the user's home. */
  @NotNull
  public Workspace getWorkspace() {
    // A new Workspace is built on each call, so a changed "workspace" setting takes effect the
    // next time it is asked for.
    return new Workspace( Paths.get( settings.get( "workspace", SystemInfo.userHome ) ), project );
  }

  @NotNull
  public Context getContext() {
    return context;
  }

  public static final class Context {
    private final ColorScheme colorScheme;

    Context( @NotNull final ColorScheme colorScheme ) {
      this.colorScheme = colorScheme;
    }

    /** The one scheme over the session's settings; its setters store a change at once. */
    @NotNull
    public ColorScheme getColorScheme() {
      return colorScheme;
    }
  }
}
