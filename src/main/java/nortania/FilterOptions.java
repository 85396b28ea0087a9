/*
 * Immutable holder of one flag, set at construction, telling whether a filter also tests folders.
 */
package nortania;

/**
 * How a filter applies to a panel's entries. The ".." parent link is never filtered.
 */
public final class FilterOptions {
    private final boolean includeDirectories;

    /**
     * @param includeDirectories whether folders are filtered too; false keeps every folder shown
     */
    public FilterOptions(boolean includeDirectories) {
        this.includeDirectories = includeDirectories;
    }

    public boolean isIncludeDirectories() {
        return includeDirectories;
    }
}
