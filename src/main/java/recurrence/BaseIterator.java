package recurrence;

import calendar.CalendarSource;

/**
 * A stage that expands each date of its parent's sets into any number of dates, dropping those a
 * filter matches.
 */
abstract class BaseIterator extends ParentIterator
{
    /** Gives up after this many empty sets in a row. */
    private static final int MAX_EMPTY_SETS = 1000;

    final CalendarSource calendar;
    final long seed;
    private final RecurrenceBuffer results = new RecurrenceBuffer(32);
    private RecurrenceFilter[] filters = new RecurrenceFilter[2];
    /** Number of filters in use. */
    int pendingCount = 0;

    BaseIterator(ParentIterator parent, CalendarSource calendar, long seed)
    {
        super(parent);
        this.calendar = calendar;
        this.seed = seed;
    }

    /**
     * Emits the dates that expand from the given date of the parent set.
     */
    abstract void addDates(long from, long until);

    final void emit(long date)
    {
        if (!isSkipped(date))
        {
            results.add(date);
        }
    }

    final boolean isSkipped(long date)
    {
        for (int i = 0; i < pendingCount; i++)
        {
            if (filters[i].matches(date))
            {
                return true;
            }
        }
        return false;
    }

    final void addFilter(RecurrenceFilter filter)
    {
        if (pendingCount == filters.length)
        {
            RecurrenceFilter[] grown = new RecurrenceFilter[pendingCount * 2];
            System.arraycopy(filters, 0, grown, 0, pendingCount);
            filters = grown;
        }
        filters[pendingCount++] = filter;
    }

    @Override
    public long nextDate()
    {
        RecurrenceBuffer set = results;
        if (!set.hasNext())
        {
            set = buffer();
        }
        return set.next();
    }

    @Override
    RecurrenceBuffer buffer()
    {
        RecurrenceBuffer set = results;
        set.clear();
        int empty = 0;
        while (!set.hasNext())
        {
            if (++empty > MAX_EMPTY_SETS)
            {
                throw new IllegalArgumentException("too many empty recurrence sets");
            }
            RecurrenceBuffer previous = parent.buffer();
            while (previous.hasNext())
            {
                addDates(previous.next(), seed);
            }
        }
        set.sort();
        return set;
    }

    @Override
    void onAdvance(long seed)
    {
        parent.onAdvance(seed);
    }
}
