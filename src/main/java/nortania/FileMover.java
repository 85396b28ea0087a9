/*
 * Moves a set of paths into a target folder one at a time. Cancellation is checked before each
 * path, and progress is reported as done/total. A file, a link, or a folder that can be renamed
 * within one file store goes through Files.move. Any other folder is copied with
 * FileCopier.copyTree and then deleted bottom-up. A failure or cancellation leaves the paths
 * already moved where they went and the rest untouched.
 */
package nortania;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.FileSystem;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Moves files and folders (with their contents) into a folder.
 */
final class FileMover
{
    private FileMover()
    {
    }

    /**
     * Moves each path into target; stops at the first failure. A folder that cannot be renamed
     * there (another file system or device) is copied and then deleted.
     */
    static void move(@NotNull Set<Path> paths, @Nullable ProgressIndicator progress, @NotNull Path target,
        @NotNull OperationRequest request, @NotNull OperationOptions options, @NotNull FileSystem dest,
        @NotNull OperationContext context) throws IOException
    {
        // replaceExisting matters only to Files.move here; the copy branch gets the options object
        // whole.
        CopyOption[] moveOptions = options.replaceExisting
            ? new CopyOption[] {StandardCopyOption.REPLACE_EXISTING}
            : new CopyOption[0];

        int done = 0;
        for(Path path : paths)
        {
            context.checkCancelled();
            if(progress != null)
                progress.updateProgress(done, paths.size());

            Path moved = FileCopier.targetFor(path, target, dest);
            // NOFOLLOW_LINKS makes a link to a folder count as a file, so it is moved as a link
            // rather than copied as a tree.
            if(Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS) && !canRename(path, moved.getParent(), request))
            {
                FileCopier.copyTree(path, moved, options, context);
                // Deletion starts only after the whole copy succeeded; a failing copy throws first
                // and leaves the source folder in place.
                deleteTree(path);
            }
            else
            {
                Files.move(path, moved, moveOptions);
            }
            done++;
        }

        if(progress != null)
            progress.updateProgress(done, paths.size());
    }

    private static boolean canRename(@NotNull Path folder, @NotNull Path targetParent, @NotNull OperationRequest request)
        throws IOException
    {
        // Renaming needs the request's source and dest to be the same object, and the folder and
        // the target's parent to share one file store.
        return (request.source == request.dest)
            && Files.getFileStore(folder).equals(Files.getFileStore(targetParent));
    }

    private static void deleteTree(@NotNull Path root) throws IOException
    {
        Files.walkFileTree(root, new SimpleFileVisitor<>()
        {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException
            {
                // Files are deleted as they are visited; each folder is deleted in
                // postVisitDirectory once it is empty.
                Files.delete(file);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult postVisitDirectory(Path dir, IOException e) throws IOException
            {
                // A failure while listing the folder is rethrown, which ends the walk before the
                // folder is deleted.
                if(e != null)
                    throw e;

                Files.delete(dir);
                return FileVisitResult.CONTINUE;
            }
        });
    }
}
