package recurrence;

/**
 * One stage of the recurrence pipeline. Each stage reads the sets of the stage before it and hands
 * on single dates or whole sets of packed dates in ascending order.
 */
abstract class ParentIterator
{
    final ParentIterator parent;

    ParentIterator(ParentIterator parent)
    {
        this.parent = parent;
    }

    /**
     * The next date of this stage.
     */
    public abstract long nextDate();

    /**
     * The next non-empty set of dates of this stage.
     */
    abstract RecurrenceBuffer buffer();

    /**
     * Skips what lies before the given date, where the stage can do so cheaply.
     */
    abstract void onAdvance(long seed);
}
