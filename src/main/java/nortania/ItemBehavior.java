package nortania;

/**
 * Optional flags about the behavior of a toolbar item.
 */
public interface ItemBehavior {

  /**
   * By default an item is shown and may move into the overflow menu.
   */
  default boolean hasPopup(){
    return true;
  }

  default boolean isVisible(){
    return true;
  }
}
