package app.collect;

import j$.util.Iterator$_CC;
import j$.util.function.Consumer;
import j$.util.function.Consumer$VivifiedWrapper;

import java.util.Iterator;

/** Read-only iterator over a primitive long sequence. */
public abstract class LongIterator implements Iterator<Long>, j$.util.Iterator {
    @Override
    public final void forEachRemaining(Consumer consumer) {
        // Uses the j$ library default, which hands each remaining element to the consumer through
        // next().
        Iterator$_CC.$default$forEachRemaining(this, consumer);
    }

    @Override
    public final void forEachRemaining(java.util.function.Consumer consumer) {
        // Adapts the platform consumer to the j$ type so both overloads share one path.
        forEachRemaining(Consumer$VivifiedWrapper.convert(consumer));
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
