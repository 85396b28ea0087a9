/*
 * MenuAction calls this synchronously, once per change it fires, with the property name.
 */
package nortania;

/**
 * Told the name of the property of a MenuAction that changed ("Enabled", "Selected", "icon",
 * "IconText", "visibility-changed").
 */
public interface ItemChangeListener {
  void itemChanged(String property);
}
