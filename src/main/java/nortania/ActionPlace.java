/*
 * Tells ActionTexts whether a title is meant for a toolbar or a menu.
 */
package nortania;

/**
 * Where the title of an action is shown.
 */
public enum ActionPlace {
  toolBar,
  popupMenu
}
