/*
 * Menu action from the drop menu that copies the dragged paths into the drop folder as a
 * background transfer, then refreshes the transfer target once the copy completes.
 */
package nortania;

import java.nio.file.Path;
import java.util.Set;

class CopyAction extends MenuAction
{
    CopyAction(DropHandler handler, String name, Set<Path> paths, Path target, OperationOptions options)
    {
        super(name);
        this.handler = handler;
        this.paths = paths;
        this.target = target;
        this.options = options;
    }

    @Override
    protected void execute()
    {
        // The context is created before run so that the same instance is shared by the request and
        // the copier.
        OperationContext operationContext = handler.transfers.createContext(getName(), handler.side);
        handler.transfers.run(getName(), (source, dest) -> {
            FileCopier.copy(
                paths,
                null,
                new OperationRequest(target, options, source, dest, operationContext),
                dest,
                operationContext);
            // The returned callback runs when the job is done and refreshes the transfer target.
            return done -> handler.transfers.refresh();
        });
    }

    final Set<Path> paths;
    final Path target;
    final OperationOptions options;
    final DropHandler handler;
}
