/*
 * A callback with no arguments; the call carries no details of which preference changed.
 */
package nortania;

/**
 * Told when a preference, such as the colour scheme, has changed.
 */
public interface PreferencesListener {
  void preferencesChanged();
}
