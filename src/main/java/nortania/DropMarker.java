package nortania;

/**
 * How a SyncView marks the drop target.
 */
public enum DropMarker
{
    /** A frame round the row (round the whole table for index -1). */
    ON_ROW
}
