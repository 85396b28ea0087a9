/*
 * Singleton SWT transfer under one custom type name. javaToNative joins a String[] into
 * NUL-terminated UTF-8 bytes, and nativeToJava splits them back. Example: {"a","b"} becomes
 * "a\0b\0"; dropping the last byte leaves "a\0b", which splits to {"a","b"}.
 */
package nortania;

import java.nio.charset.StandardCharsets;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * The transfer type of drags between this program's panels. The dragged paths themselves stay in
 * DragData; the transfer carries the strings the drag source sets, each ended by a NUL character
 * (so that it is never empty, which SWT refuses).
 */
final class LocalTransfer extends ByteArrayTransfer
{
    private static final String TYPE_NAME = "nortania-local-drag";
    /**
     * Registered once when the class loads; every use shares this id.
     */
    private static final int TYPE_ID = registerType(TYPE_NAME);
    private static final LocalTransfer INSTANCE = new LocalTransfer();

    private LocalTransfer()
    {
    }

    static LocalTransfer getInstance()
    {
        return INSTANCE;
    }

    @Override
    protected int[] getTypeIds()
    {
        return new int[] {TYPE_ID};
    }

    @Override
    protected String[] getTypeNames()
    {
        return new String[] {TYPE_NAME};
    }

    @Override
    protected boolean validate(Object object)
    {
        return object instanceof String[];
    }

    @Override
    protected void javaToNative(Object object, TransferData transferData)
    {
        // Anything other than a String[], or an unsupported type, writes nothing.
        if(!validate(object) || !isSupportedType(transferData))
            return;

        StringBuilder text = new StringBuilder();
        for(String string : (String[])object)
            text.append(string).append('\0');

        super.javaToNative(text.toString().getBytes(StandardCharsets.UTF_8), transferData);
    }

    @Override
    protected Object nativeToJava(TransferData transferData)
    {
        if(!(super.nativeToJava(transferData) instanceof byte[] bytes) || (bytes.length == 0))
            return null;

        // Drops the one-byte trailing NUL before splitting. The limit -1 keeps trailing empty
        // strings, so {""} round-trips as {""}. Empty data gives null.
        return new String(bytes, 0, bytes.length - 1, StandardCharsets.UTF_8).split("\0", -1);
    }
}
