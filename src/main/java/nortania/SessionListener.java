/*
 * Mirrors tracked operations into the session's busy flag, setting it when an operation starts and
 * clearing it when one stops; onDone leaves it unchanged.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;

class SessionListener implements SessionCallback
{
    SessionListener(SyncSession session, Shell shell)
    {
        this.session = session;
        this.shell = shell;
    }

    @Override
    public void onStart(Runnable abort)
    {
        setBusy(true);
    }

    @Override
    public void onDone()
    {
    }

    @Override
    public void onStop(Runnable rollback)
    {
        setBusy(false);
    }

    private void setBusy(boolean busy)
    {
        session.busy = busy;

        // The flag is set at once, but the refresh is queued on the shell's UI thread.
        UiThread.asyncExec(() -> session.refresh(), shell);
    }

    final Shell shell;
    final SyncSession session;
}
