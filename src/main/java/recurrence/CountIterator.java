package recurrence;

// Stops once more instances than the rule's count have been produced
final class CountIterator extends LimitedIterator
{
    private final int limit;
    private int count = 0;

    CountIterator(RecurrenceRule rule, ParentIterator parent)
    {
        super(parent);
        limit = rule.getCount();
    }

    @Override
    final boolean isLimitReached(long time) {
        // Counted on every check, so with a limit of 3 the fourth call returns true.
        count++;
        return count > limit;
    }

    @Override
    final void onAdvance(long seed) {
    }
}
