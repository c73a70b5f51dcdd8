package recurrence;

/**
 * A test on a packed date: true drops the date from the recurrence set.
 */
interface RecurrenceFilter
{
    boolean matches(long date);
}
