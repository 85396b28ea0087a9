/*
 * Holds a merge's change markers as the raw list it was given, unchecked and uncopied.
 */
package nortania;

import java.util.List;

/**
 * The change markers of a merge, in text order.
 */
public final class ChangeList {
    private final List markers;

    public ChangeList(List markers) {
        this.markers = markers;
    }

    public List getMarkers() {
        return markers;
    }
}
