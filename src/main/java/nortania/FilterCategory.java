/*
 * DATE is the only kind of filter.
 */
package nortania;

/**
 * The kind of a file filter; a panel holds at most one filter of each kind.
 */
public enum FilterCategory {
    DATE
}
