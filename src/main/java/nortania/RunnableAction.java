/*
 * A menu action that runs its runnable when executed and does nothing when the runnable is null.
 */
package nortania;

class RunnableAction extends MenuAction
{
	final Runnable action;
	
	RunnableAction(final ConflictActionMenu menu, final String text, final Runnable action)
	{
		super(text);
		this.action = action;
	}

	@Override
	protected void execute()
	{
		if (action == null) return;
		action.run();
	}
}
