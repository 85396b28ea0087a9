/*
 * The options are read from a system setting when the object is constructed, so a later change to
 * the setting affects only drops made after it.
 */
package nortania;

/**
 * Options of a move or copy, read once per drop.
 */
public final class OperationOptions
{
    public OperationOptions()
    {
        // Defaults to false when the setting is absent.
        replaceExisting = SystemInfo.getBoolean("nortania.transfer.replaceExisting", false);
    }

    /**
     * Whether an item replaces one of the same name in the target folder; if not, that item fails.
     */
    public final boolean replaceExisting;
}
