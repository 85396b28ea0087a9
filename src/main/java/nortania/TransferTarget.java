/*
 * Wraps one window's OperationTracker, shell and panel refresh so that file transfers run off the
 * UI thread. run registers an abort with the tracker and then runs the job on a daemon thread
 * against the default file system. However the job ends, whether normally, by exception or by
 * interrupt, the tracker is told to stop and the completion the job returned is called. Error
 * messages and refreshes are posted to the UI thread and dropped once the shell is disposed.
 */
package nortania;

import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the moves and copies of a window's drops on a worker thread; the window's
 * OperationTracker reports them as running, and both panels refresh afterwards.
 */
public final class TransferTarget
{
    /**
     * The work of one transfer; it returns what is to run once it has ended (done is false when
     * it was aborted).
     */
    interface Job
    {
        /**
         * Called on the worker thread. The consumer it returns is also called there, after the
         * tracker has stopped.
         */
        @NotNull Consumer<Boolean> perform(@NotNull FileSystem source, @NotNull FileSystem dest) throws IOException;
    }

    /**
     * @param refreshBoth reloads both panels; run on the UI thread
     */
    @NotNull
    public static TransferTarget create(@NotNull OperationTracker tracker, @NotNull Shell shell, @NotNull Runnable refreshBoth)
    {
        return new TransferTarget(tracker, shell, refreshBoth);
    }

    private TransferTarget(OperationTracker tracker, Shell shell, Runnable refreshBoth)
    {
        this.tracker = tracker;
        this.shell = shell;
        this.refreshBoth = refreshBoth;
    }

    @NotNull
    OperationContext createContext(@NotNull String name, @NotNull SyncSide side)
    {
        return new OperationContext(name, side);
    }

    /**
     * Starts the job on a worker thread. A failure stops the job, is shown in a message and
     * the panels are refreshed anyway.
     */
    void run(@NotNull String name, @NotNull Job job)
    {
        // The tracker knows an operation by its abort, so start and stop get the same instance.
        Runnable[] abort = new Runnable[1];
        Thread worker = new Thread(() -> {
            // The panels show folders of the local file system.
            FileSystem fileSystem = FileSystems.getDefault();
            // The default completion, used when perform throws, only refreshes the panels.
            Consumer<Boolean> completion = done -> refresh();
            try
            {
                completion = job.perform(fileSystem, fileSystem);
            }
            catch(IOException | RuntimeException e)
            {
                LOG.warn(name + " failed: " + e);
                showError(name, e);
            }
            finally
            {
                // done is false only while the worker's interrupt flag, which the abort sets, is
                // still set.
                boolean done = !Thread.currentThread().isInterrupted();
                tracker.stop(abort[0]);
                // Runs once the session is no longer busy, so a panel may also leave a folder
                // that is gone.
                completion.accept(done);
            }
        }, "transfer: " + name);
        worker.setDaemon(true);
        // Assigned before the thread starts, so the worker's finally block always sees the abort.
        abort[0] = worker::interrupt;

        // Registered before the worker starts, so the tracker's stop can never come before its
        // start.
        tracker.start(abort[0]);
        worker.start();
    }

    /**
     * Reloads both panels on the UI thread.
     */
    void refresh()
    {
        // Checked here and again inside the posted task, because the shell may close between
        // posting and running.
        if(!shell.isDisposed())
            shell.getDisplay().asyncExec(() -> {
                if(!shell.isDisposed())
                    refreshBoth.run();
            });
    }

    private void showError(String name, Exception e)
    {
        if(shell.isDisposed())
            return;

        shell.getDisplay().asyncExec(() -> {
            if(shell.isDisposed())
                return;

            // Its message is only the path.
            String reason = (e instanceof FileAlreadyExistsException) ? e.getMessage() + " already exists" : e.getMessage();
            Dialogs.message(shell, name, name + " failed: " + reason, SWT.ICON_ERROR);
        });
    }

    private final OperationTracker tracker;
    private final Shell shell;
    private final Runnable refreshBoth;

    private static final Logger LOG = LoggerFactory.getLogger("dir.dnd");
}
