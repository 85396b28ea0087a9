package nortania;

/**
 * The view that ElementFactory and ItemWrapper build elements and items for.
 */
public interface ViewContext {
}
