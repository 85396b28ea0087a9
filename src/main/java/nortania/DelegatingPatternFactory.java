/*
 * Base for pattern factories that forward createPattern to a wrapped factory, so subclasses
 * override only what they change.
 */
package nortania;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public abstract class DelegatingPatternFactory implements PatternFactory {
  private final PatternFactory delegate;

  protected DelegatingPatternFactory(@NotNull PatternFactory delegate) { this.delegate = delegate; }

  @Override
  @NotNull
  public Predicate createPattern(@NotNull String pattern) { return delegate.createPattern(pattern); }
}
