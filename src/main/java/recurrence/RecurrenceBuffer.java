package recurrence;

import java.util.Arrays;

/**
 * A growable list of packed dates that is filled, optionally sorted, and then read once from the
 * front.
 */
final class RecurrenceBuffer
{
    private long[] values;
    private int size;
    private int position;

    RecurrenceBuffer(int capacity)
    {
        values = new long[capacity];
    }

    void add(long value)
    {
        if (size == values.length)
        {
            values = Arrays.copyOf(values, size * 2 + 1);
        }
        values[size++] = value;
    }

    boolean hasNext()
    {
        return position < size;
    }

    long next()
    {
        if (position >= size)
        {
            throw new ArrayIndexOutOfBoundsException("no more elements");
        }
        return values[position++];
    }

    void sort()
    {
        Arrays.sort(values, position, size);
    }

    void clear()
    {
        size = 0;
        position = 0;
    }
}
