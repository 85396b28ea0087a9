/*
 * Copies each given path, one after another, to the same name inside request.target on the file
 * system dest. Folders are walked recursively, with attributes kept and links copied as links.
 * Progress is reported before each path and once at the end. context.checkCancelled is called
 * before each path, folder and file, so a cancel can stop between copies. Paths already copied
 * stay in place when a later one fails.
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
 * Copies files and folders (with their contents) into a folder.
 */
final class FileCopier
{
    private FileCopier()
    {
    }

    /**
     * Copies each path into request.target; stops at the first failure.
     */
    static void copy(@NotNull Set<Path> paths, @Nullable ProgressIndicator progress, @NotNull OperationRequest request,
        @NotNull FileSystem dest, @NotNull OperationContext context) throws IOException
    {
        // Example: with three paths, progress shows 0/3, 1/3 and 2/3 before each copy and 3/3
        // after the last.
        int done = 0;
        for(Path path : paths)
        {
            context.checkCancelled();
            if(progress != null)
                progress.updateProgress(done, paths.size());

            copyTree(path, targetFor(path, request.target, dest), request.options, context);
            done++;
        }

        if(progress != null)
            progress.updateProgress(done, paths.size());
    }

    /**
     * The path of item in folder (on the file system dest). A folder cannot go into itself.
     */
    @NotNull
    static Path targetFor(@NotNull Path item, @NotNull Path folder, @NotNull FileSystem dest) throws IOException
    {
        // The folder is rebuilt on dest from its string form and the name is resolved as a string,
        // so item and target may be on different file systems.
        Path target = dest.getPath(folder.toString()).resolve(item.getFileName().toString());
        // Example: copying /data/a into /data/a/sub gives /data/a/sub/a, which starts with /data/a
        // and is refused. /data/ab is allowed, because Path.startsWith compares whole names.
        if(target.toAbsolutePath().normalize().startsWith(item.toAbsolutePath().normalize()))
            throw new IOException("Cannot put " + item + " into itself");

        return target;
    }

    static void copyTree(@NotNull Path source, @NotNull Path target, @NotNull OperationOptions options, @NotNull OperationContext context)
        throws IOException
    {
        // Without REPLACE_EXISTING, an existing target file makes Files.copy throw
        // FileAlreadyExistsException.
        CopyOption[] copyOptions = options.replaceExisting
            ? new CopyOption[] {StandardCopyOption.COPY_ATTRIBUTES, LinkOption.NOFOLLOW_LINKS, StandardCopyOption.REPLACE_EXISTING}
            : new CopyOption[] {StandardCopyOption.COPY_ATTRIBUTES, LinkOption.NOFOLLOW_LINKS};

        Files.walkFileTree(source, new SimpleFileVisitor<>()
        {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException
            {
                context.checkCancelled();
                Path copy = resolve(dir);
                // With replaceExisting an existing folder takes the contents; otherwise it fails.
                if(!(options.replaceExisting && Files.isDirectory(copy, LinkOption.NOFOLLOW_LINKS)))
                    Files.copy(dir, copy, copyOptions);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException
            {
                context.checkCancelled();
                // walkFileTree does not follow links, so a link reaches visitFile and
                // NOFOLLOW_LINKS copies the link itself.
                Files.copy(file, resolve(file), copyOptions);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFileFailed(Path file, IOException e) throws IOException
            {
                // Rethrowing makes one unreadable entry stop the whole walk and the copy.
                throw e;
            }

            private Path resolve(Path path)
            {
                // The relative part is resolved as a string so that it works when target is on
                // another file system; the source root maps to target itself.
                return target.resolve(source.relativize(path).toString());
            }
        });
    }
}
