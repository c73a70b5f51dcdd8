package calendar;

import org.dmfs.rfc5545.calendarmetrics.CalendarMetrics;

/**
 * Calendar arithmetic for the recurrence iterators and the week calculators, answered by
 * lib-recur's CalendarMetrics. Month and day come back packed as month << 8 | day, and dates are
 * the packed instances that ThemeDataHelper reads.
 */
public final class CalendarSource {
    /** The weekday a week starts on, as a Weekday ordinal (0 = Sunday). */
    public final int firstWeekday;
    private final CalendarMetrics metrics;

    public CalendarSource(CalendarMetrics metrics) {
        this.metrics = metrics;
        this.firstWeekday = metrics.weekStartInt;
    }

    public int yearStartWeekday(int year) {
        return metrics.getWeekDayOfFirstYearDay(year);
    }

    public int daysInYear(int year) {
        return metrics.getDaysPerYear(year);
    }

    public int daysInMonth(int year, int month) {
        return metrics.getDaysPerPackedMonth(year, month);
    }

    public int weeksInYear(int year) {
        return metrics.getWeeksPerYear(year);
    }

    public int toMonthDay(int year, int dayOfYear) {
        return metrics.getMonthAndDayOfYearDay(year, dayOfYear);
    }

    public int dayOfYear(int year, int month, int day) {
        return metrics.getDayOfYear(year, month, day);
    }

    public int weekdayOf(int year, int month, int day) {
        return metrics.getDayOfWeek(year, month, day);
    }

    /** Day of the year of the given weekday in the given week; it can fall outside the year. */
    public int dayOfYearForWeek(int year, int week, int weekday) {
        return metrics.getYearDayOfIsoYear(year, week, weekday);
    }

    /** Moves the date to the given weekday of its week. */
    public long withMonth(int weekday, long date) {
        return metrics.setDayOfWeek(date, weekday);
    }

    public long nextMonth(long date, int months) {
        return metrics.nextMonth(date, months);
    }

    public long nextDay(long date, int days) {
        return metrics.nextDay(date, days);
    }
}
