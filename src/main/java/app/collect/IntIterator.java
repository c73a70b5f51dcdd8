package app.collect;

import java.util.Iterator;

/** Read-only iterator over a primitive int sequence. */
public abstract class IntIterator implements Iterator<Integer> {
    @Override
    public final void forEachRemaining(java.util.function.Consumer consumer) {
        // Hands each remaining element to the consumer through next().
        while (hasNext()) {
            consumer.accept(next());
        }
    }

    @Override
    public final Integer next() {
        // Boxes every value; primitive callers should use nextInt to avoid allocation.
        return nextInt();
    }

    public abstract int nextInt();

    @Override
    public void remove() {
        // Always throws, because the sequence is read-only.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
