/*
 * Holds the user-visible strings. translate returns its argument unchanged, and labels such as
 * cancel still pass through it, so every shown text goes through one point.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * User-visible texts. The program has only English texts, so translate gives its argument back.
 */
public final class Texts {
    private Texts() {
    }

    @NotNull
    public static String translate(@NotNull String text) {
        return text;
    }

    /**
     * The label of a Cancel button or menu item.
     */
    @NotNull
    public static String cancel() {
        return translate("Cancel");
    }
}
