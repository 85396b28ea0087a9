/*
 * Iterates a collection while reporting progress: each next call advances an element index, and
 * progress within the current element is scaled so the whole collection spans size units.
 */
package nortania;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class ProgressIterator implements Iterator<Object>, ProgressIndicator {
    private final Iterator<?> iterator;
    private final ProgressIndicator progress;
    private final int size;
    /**
     * Starts at -1 so the first next call makes it 0.
     */
    private int index = -1;

    public ProgressIterator(@NotNull Collection<?> collection, @NotNull ProgressIndicator progress) {
        this.iterator = collection.iterator();
        this.size = collection.size();
        this.progress = progress;
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        ++index;
        Preconditions.check(index < size);
        updateProgress(0, 1);
        return iterator.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setText(String text) {
        progress.setText(text);
    }

    @Override
    public void updateProgress(long done, long max) {
        Preconditions.check(done >= 0);
        Preconditions.check(max >= 0);
        Preconditions.check(done <= max);

        // Example: size 4, third element (index 2), done 1 of max 2 reports 5 of 8.
        progress.updateProgress(index * max + done, size * max);
    }
}
