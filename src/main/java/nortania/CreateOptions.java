/*
 * Exposes two boolean settings, "createDirectoryOpen" and "createFileEdit". Each is read and
 * written through a BooleanSetting bound to its key, and each is false when the key is absent.
 */
package nortania;

public final class CreateOptions {
    private final BooleanSetting createDirectoryOpen;
    private final BooleanSetting createFileEdit;

    /**
     * The constructor is package-private, so only code in this package can create these options.
     */
    CreateOptions(Settings settings) {
        createDirectoryOpen = new BooleanSetting("createDirectoryOpen", false, settings);
        createFileEdit = new BooleanSetting("createFileEdit", false, settings);
    }

    public boolean getCreateDirectoryOpen() {
        return createDirectoryOpen.get();
    }

    public void setCreateDirectoryOpen(boolean value) {
        createDirectoryOpen.set(value);
    }

    public boolean getCreateFileEdit() {
        return createFileEdit.get();
    }

    public void setCreateFileEdit(boolean value) {
        createFileEdit.set(value);
    }
}
