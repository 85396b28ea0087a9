/*
 * Menu action from the drop menu that moves the dragged paths into the drop folder as a background
 * transfer and refreshes the transfer target when the move completes.
 */
package nortania;

import java.nio.file.Path;
import java.util.Set;

class MoveAction extends MenuAction
{
    MoveAction(DropHandler handler, String name, Set<Path> paths, Path target, OperationOptions options)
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
        // One context is built before the job and is passed both inside the request and directly
        // to the mover.
        OperationContext operationContext = handler.transfers.createContext(getName(), handler.side);
        handler.transfers.run(getName(), (source, dest) -> {
            FileMover.move(
                paths,
                null,
                target,
                new OperationRequest(target, options, source, dest, operationContext),
                options,
                dest,
                operationContext);
            // This callback is invoked when the job finishes and refreshes the transfer target
            // after the move.
            return done -> handler.transfers.refresh();
        });
    }

    final Set<Path> paths;
    final Path target;
    final OperationOptions options;
    final DropHandler handler;
}
