/*
 * Records compared path pairs in PathPairs and opens the history view. That view gets the
 * Application so it can compare the chosen pairs again.
 */
package nortania;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

import com.miratra.nortania.Application;

/**
 * The pairs of paths compared so far, stored in the settings; the most recent is added last.
 */
public final class CompareHistory {
  @NotNull
  public final PathPairs pairs;
  @NotNull
  private final Application app;

  public CompareHistory(@NotNull PathPairs pairs, @NotNull Application app) {
    this.pairs = pairs;
    this.app = app;
  }

  public void add(@NotNull Path left, @NotNull Path right) {
    // Paths are stored as their toString text, so a relative path stays relative in the history.
    pairs.addPair(new PathPair(left.toString(), right.toString()));
  }

  /** Opens the history window, whose action compares the selected pairs again. */
  public void show(@NotNull ActionContext context) {
    new TaskView(context, app, pairs).open();
  }
}
