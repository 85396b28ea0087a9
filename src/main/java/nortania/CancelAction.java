/*
 * Menu entry whose execute does nothing, so choosing it starts no operation.
 */
package nortania;

class CancelAction extends MenuAction
{
    CancelAction(DropHandler handler, String name)
    {
        super(name);
    }

    @Override
    protected void execute()
    {
    }
}
