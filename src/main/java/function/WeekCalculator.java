package function;

/**
 * Works out a week number for a date within a calendar: the nth week counted from the start or
 * the end of the month or year, as the recurrence filters compare them.
 */
public interface WeekCalculator<T, C, R> {
    R weekNumber(T value, C calendar);
}
