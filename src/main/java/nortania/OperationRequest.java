/*
 * Bundles the inputs of one move or copy into final fields: the target folder, the options, the
 * source and destination file systems, and the context of the run.
 */
package nortania;

import java.nio.file.FileSystem;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * What one move or copy is asked to do: into which folder, with which options, between which file
 * systems.
 */
final class OperationRequest
{
    OperationRequest(@NotNull Path target, @NotNull OperationOptions options, @NotNull FileSystem source, @NotNull FileSystem dest,
        @NotNull OperationContext context)
    {
        this.target = target;
        this.options = options;
        // Source and destination are kept apart so that the two sides can be different file
        // systems.
        this.source = source;
        this.dest = dest;
        this.context = context;
    }

    @NotNull final Path target;
    @NotNull final OperationOptions options;
    @NotNull final FileSystem source;
    @NotNull final FileSystem dest;
    @NotNull final OperationContext context;
}
