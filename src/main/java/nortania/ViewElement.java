package nortania;

/**
 * An element an ElementFactory creates for a view.
 */
public interface ViewElement {
}
