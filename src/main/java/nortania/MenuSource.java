package nortania;

/**
 * Popup menu that can be attached to a toolbar item.
 */
public interface MenuSource extends MenuContributor {

  /**
   * By default the menu opens from the arrow, on a short press, with the arrow shown.
   */
  default boolean opensMenuOnClick(){
    return false;
  }

  default boolean isLongClickOnly(){
    return false;
  }

  default boolean showsArrow() {
    return true;
  }

  default void setChangeListener(Runnable listener) {
  }
}
