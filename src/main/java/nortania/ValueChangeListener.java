/*
 * Both callbacks receive a ValueChangeEvent whose value may be null.
 */
package nortania;

/**
 * Told of each change of an input field's value, and once the user has finished changing it.
 */
public interface ValueChangeListener {
    void valueChanged(ValueChangeEvent event);

    void valueChangeCompleted(ValueChangeEvent event);
}
