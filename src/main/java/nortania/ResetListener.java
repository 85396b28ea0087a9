/*
 * A no-argument callback fired after the cache has been emptied.
 */
package nortania;

/**
 * Told when a cache has been emptied, so that holders of it can drop their reference.
 */
public interface ResetListener {
  void onReset();
}
