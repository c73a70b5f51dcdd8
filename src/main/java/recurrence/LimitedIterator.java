package recurrence;

/**
 * A stage that passes its parent's dates on until a limit is reached, and then ends.
 */
abstract class LimitedIterator extends ParentIterator
{
    private final RecurrenceBuffer results = new RecurrenceBuffer(32);
    private boolean stopped;

    LimitedIterator(ParentIterator parent)
    {
        super(parent);
    }

    /**
     * Whether the given date lies past the limit.
     */
    abstract boolean isLimitReached(long time);

    @Override
    public long nextDate()
    {
        if (stopped)
        {
            throw new ArrayIndexOutOfBoundsException("no more instances");
        }
        long next = parent.nextDate();
        if (isLimitReached(next))
        {
            stopped = true;
            return Long.MIN_VALUE;
        }
        return next;
    }

    @Override
    RecurrenceBuffer buffer()
    {
        RecurrenceBuffer set = results;
        set.clear();
        if (stopped)
        {
            return set;
        }
        RecurrenceBuffer previous = parent.buffer();
        while (previous.hasNext())
        {
            long next = previous.next();
            if (isLimitReached(next))
            {
                stopped = true;
                break;
            }
            set.add(next);
        }
        return set;
    }
}
