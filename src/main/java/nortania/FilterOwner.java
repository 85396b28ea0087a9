/*
 * One method through which a filter joins its owner; the window's owner adds it to both panels and
 * applies it after construction.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the filters of the panels; a filter registers itself here when it is built.
 */
public interface FilterOwner {
    void addFilter(@NotNull NameDateFilter filter);
}
