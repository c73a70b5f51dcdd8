package app.collect;

import java.util.Iterator;

/** Read-only iterator over a primitive long sequence. */
public abstract class LongIterator implements Iterator<Long> {
    @Override
    public final void forEachRemaining(java.util.function.Consumer consumer) {
        // Hands each remaining element to the consumer through next().
        while (hasNext()) {
            consumer.accept(next());
        }
    }

    @Override
    public final Long next() {
        // Boxes every value; primitive callers should use nextLong to avoid allocation.
        return nextLong();
    }

    public abstract long nextLong();

    @Override
    public void remove() {
        // Always throws, because the sequence is read-only.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
