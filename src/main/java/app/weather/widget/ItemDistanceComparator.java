package app.weather.widget;

import java.util.Comparator;

public final class ItemDistanceComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        CalendarPage.EventItem leftItem = (CalendarPage.EventItem) left;
        CalendarPage.EventItem rightItem = (CalendarPage.EventItem) right;
        // Compares the start times directly, so items are ordered by which starts first.
        return Long.compare(leftItem.startMillis, rightItem.startMillis);
    }
}
