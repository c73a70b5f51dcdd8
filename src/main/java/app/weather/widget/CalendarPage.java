/*
 * Shows a month grid and up to five of today's calendar events on a launcher widget page. When the
 * window becomes visible, onWindowVisibilityChanged rebuilds the day labels and calls
 * onUpdateWidget, which passes today's midnight to loadEventsAsync; that checks the calendar
 * permission and hands loadEvents to BackgroundTasks. loadEvents reads the calendar provider,
 * turns rows into EventItem objects, sorts them and posts the new list to the UI thread, where it
 * replaces events under its lock. onMeasure derives cell and row sizes that both adapters read
 * while binding, and it dereferences views that init looks up.
 */
package app.weather.widget;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.util.AppUtil;

import app.quicksettings.PermissionHelper;
import app.util2.BackgroundTasks;
import app.widget.BaseWidget;

import org.dmfs.rfc5545.DateTime;
import org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException;
import org.dmfs.rfc5545.recur.RecurrenceRule;
import org.dmfs.rfc5545.recur.RecurrenceRuleIterator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CalendarPage extends BaseWidget implements View.OnClickListener {
    /**
     * The loader thread hands a new list to the UI thread, which replaces and counts this one
     * inside synchronized (events).
     */
    private final ArrayList<EventItem> events;
    /**
     * Day of the month for the current date, set each time the window becomes visible and 0 until
     * then; DayAdapter draws the cell whose label equals this number on the circle background.
     */
    int today;
    /**
     * Size in pixels of one day cell, computed in onMeasure and read by DayAdapter when binding;
     * onMeasure keeps cellHeight at least cellWidth.
     */
    int cellWidth;
    int cellHeight;
    /**
     * Height of one event row, 88% of a quarter of the measured page height, applied to each row
     * in EventAdapter.
     */
    int eventRowHeight;
    /**
     * Exact height onMeasure gives the page; taken from the container's unconstrained measurement
     * in init and replaceable through setHeaderHeight.
     */
    private int headerHeight;
    private View header;
    private TextView monthText;
    private TextView dayText;
    private TextView calendarButton;
    private RecyclerView dayGrid;
    private RecyclerView eventList;
    private DayAdapter dayAdapter;
    private EventAdapter eventAdapter;
    private Typeface boldTypeface;
    /**
     * Day of the month drawn in the highlight text colour; set together with today and compared as
     * a string against each label.
     */
    int selectedDay;
    /**
     * Seven weekday initials followed by the month's cells in week rows of seven, blank before the
     * first day and after the last; onMeasure uses the size to choose six or seven grid rows.
     */
    ArrayList<String> dayLabels;


    /**
     * Pushes the event list's top edge down by half the month title's measured height; used when
     * real events are present.
     */
    public static void setEventListPadding(CalendarPage page) {
        RecyclerView list = page.eventList;
        list.setPadding(list.getPaddingLeft(), page.monthText.getMeasuredHeight() / 2, page.eventList.getPaddingRight(), page.eventList.getPaddingBottom());
    }

    /**
     * Posts an adapter refresh to the UI thread, for callers running on other threads.
     */
    public static void refreshOnUiThread(CalendarPage page) {
        page.launcher.runOnUiThread(() -> notifyEventAdapter(page));
    }

    /**
     * Drops the event list's top padding, used when only the no-events row is shown.
     */
    public static void clearEventListPadding(CalendarPage page) {
        RecyclerView list = page.eventList;
        list.setPadding(list.getPaddingLeft(), 0, page.eventList.getPaddingRight(), page.eventList.getPaddingBottom());
    }

    /**
     * The adapter only exists after init, so the null check lets this run before the page is set
     * up.
     */
    public static void notifyEventAdapter(CalendarPage page) {
        if (page.eventAdapter != null) {
            page.eventAdapter.notifyDataSetChanged();
        }

    }

    public CalendarPage(Context context) {
        super(context);
        this.selectedDay = this.today = 0;
        this.dayLabels = new ArrayList();
        this.events = new ArrayList();
        this.cellWidth = 0;
        this.cellHeight = 0;
        this.eventRowHeight = 0;
    }

    /**
     * Builds the event list for the day that starts at time (today's midnight from onUpdateWidget)
     * and hands it to the UI thread. Rows come from the calendar provider and, on one device brand
     * running Android R or later, also from a second provider; at most five are kept. Any
     * exception is caught at the end and dropped, so a failure before the final hand-off leaves
     * the shown list as it was.
     */
    private void loadEvents(long time) {
        try {
            List<EventItem> events = new ArrayList<>();

            String CALENDAR_COLUMN = "calendar_color";
            String TITLE_COLUMN = "title";
            String DATE_START_COLUMN = "dtstart";
            String DATE_END_COLUMN = "dtend";
            String RRULE_COLUMN = "rrule";
            String DURATION_COLUMN = "duration";
            // Matches rows whose rrule is not the string "0" (in SQL a null rrule does not satisfy
            // !=), or rows that start and end inside [time, time + one day]; recurring rows are
            // narrowed further by the code below.
            String SELECTION = "rrule != ? or (dtstart >= ? and dtend <= ? )";
            // Window bounds are epoch milliseconds sent as strings, exactly one day apart.
            String[] selectionArgs = {"0", "" + time, "" + (time + DateUtils.DAY_IN_MILLIS)};

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.HOUR_OF_DAY, 8);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            String[] cols = new String[]{
                    TITLE_COLUMN, CALENDAR_COLUMN,
                    DATE_START_COLUMN, DATE_END_COLUMN,
                    RRULE_COLUMN, DURATION_COLUMN
            };

            Cursor c = null;
            Cursor realmeCursor = null;
            try {
            // On Android R and later the selection, its arguments and the sort by title go in a
            // query Bundle; older versions use the classic query signature with the same values.
            if (Utilities.ATLEAST_R) {
                ContentResolver cr = getContext().getContentResolver();
                Bundle queryArgs = new Bundle();
                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, SELECTION);
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, TITLE_COLUMN);
                c = cr.query(CalendarContract.Events.CONTENT_URI.buildUpon().build(), cols, queryArgs, null);
                // Devices of the brand checked here are also queried through a second events
                // provider with the same columns and arguments; its rows only fill the slots the
                // first cursor left free.
                if ("realme".equalsIgnoreCase(Build.BRAND)) {
                    realmeCursor = cr.query(Uri.parse("content://com.coloros.calendar/events").buildUpon().build(), cols, queryArgs, null);
                }
            } else {
                c = getContext().getContentResolver().query(CalendarContract.Events.CONTENT_URI, cols, SELECTION, selectionArgs, TITLE_COLUMN);
            }

            DateFormat fullFormat;

            if (c != null) {
                // Times are shown as 24-hour HH:mm with the English locale, so the text does not
                // follow the device locale.
                fullFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                while (c.moveToNext()) {
                    // Columns are read by position, so the order of cols above must stay title,
                    // colour, start, end, rule, duration.
                    String title = c.getString(0);
                    String cal = c.getString(1);
                    long dtstart = c.getLong(2);
                    long dtend = c.getLong(3);
                    String rrule = c.getString(4);
                    String duration = c.getString(5);
                    String start = new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.ENGLISH)
                            .format(new Date(dtstart));
                    // Rows without a title are skipped and do not count toward the five.
                    if (TextUtils.isEmpty(title)) {
                        continue;
                    }

                    String timeRange = null;
                    // A one-time event gets a time range only when it starts after midnight and
                    // lasts neither zero nor exactly one day; an all-day event (end minus start
                    // equals 86,400,000 ms) or one starting exactly at midnight keeps a null range
                    // and is shown without a time.
                    if (TextUtils.isEmpty(rrule)) {
                        if (dtstart > time) {
                            if (dtstart != dtend &&
                                    dtend - dtstart != DateUtils.DAY_IN_MILLIS) {
                                timeRange = fullFormat.format(new Date(dtstart)) + " - " +
                                        fullFormat.format(new Date(dtend));
                            }
                        }
                    } else {
                        long eventTime;
                        try {
                            // The rule is expanded from the series' first start, in the local
                            // time zone (a daily 09:30 stays at 09:30 across a clock change), and the first
                            // instant after skipping to time is today's candidate. A series with
                            // no later instant, or an InvalidRecurrenceRuleException thrown here, drops the
                            // row.
                            RecurrenceRule rule = new RecurrenceRule(rrule);
                            RecurrenceRuleIterator iterator = rule.iterator(new DateTime(java.util.TimeZone.getDefault(), dtstart));
                            iterator.fastForward(time);
                            if (!iterator.hasNext()) {
                                continue;
                            }
                            eventTime = iterator.nextDateTime().getTimestamp();
                        } catch (InvalidRecurrenceRuleException e) {
                            continue;
                        }
                        // The item is stored with the occurrence's start for this day instead of
                        // the series' first start.
                        dtstart = eventTime;
                        // Window end is midnight of time's day plus 24 hours; with time already at
                        // midnight this equals time + one day, so only occurrences inside [time,
                        // time + 24h] survive.
                        Date date = new Date(time);
                        //noinspection deprecation
                        date.setHours(0);
                        long endTime = date.getTime() + DateUtils.DAY_IN_MILLIS;
                        if (eventTime < time || eventTime > endTime) {
                            continue;
                        }
                        // The rule's duration sets the end time (PT1H gives 3600 seconds, so 09:00
                        // becomes 09:00 - 10:00); without a duration the range stays null and no
                        // time is shown.
                        if (!TextUtils.isEmpty(duration)) {
                            long duration1 = parseDuration(duration);
                            timeRange = fullFormat.format(new Date(eventTime)) + " - "
                                    + fullFormat.format(new Date(eventTime + duration1 * 1000L));
                        }
                    }
                    events.add(new EventItem(title, timeRange, cal, dtstart));
                    // Reaching five items stops reading the cursor.
                    if (events.size() >= 5)
                        break;
                }
                c.close();
            }

            if (realmeCursor != null) {
                fullFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                // The size check makes this loop add only as many rows as the first cursor left
                // room for; each row goes through the same title, rule and window checks as the
                // first loop.
                while (events.size() < 5 && realmeCursor.moveToNext()) {
                    String title = realmeCursor.getString(0);
                    String cal = realmeCursor.getString(1);
                    long dtstart = realmeCursor.getLong(2);
                    long dtend = realmeCursor.getLong(3);
                    String rrule = realmeCursor.getString(4);
                    String duration = realmeCursor.getString(5);
                    new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.ENGLISH);
                    if (TextUtils.isEmpty(title)) {
                        continue;
                    }

                    String timeRange = null;
                    if (TextUtils.isEmpty(rrule)) {
                        if (dtstart > time) {
                            if (dtstart != dtend &&
                                    dtend - dtstart != DateUtils.DAY_IN_MILLIS) {
                                timeRange = fullFormat.format(new Date(dtstart)) + " - " +
                                        fullFormat.format(new Date(dtend));
                            }
                        }
                    } else {
                        long eventTime;
                        try {
                            RecurrenceRule rule = new RecurrenceRule(rrule);
                            RecurrenceRuleIterator iterator = rule.iterator(new DateTime(java.util.TimeZone.getDefault(), dtstart));
                            iterator.fastForward(time);
                            if (!iterator.hasNext()) {
                                continue;
                            }
                            eventTime = iterator.nextDateTime().getTimestamp();
                        } catch (InvalidRecurrenceRuleException e) {
                            continue;
                        }
                        dtstart = eventTime;
                        Date date = new Date(time);
                        //noinspection deprecation
                        date.setHours(0);
                        long endTime = date.getTime() + DateUtils.DAY_IN_MILLIS;
                        if (eventTime < time || eventTime > endTime) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(duration)) {
                            long duration1 = parseDuration(duration);
                            timeRange = fullFormat.format(new Date(eventTime)) + " - "
                                    + fullFormat.format(new Date(eventTime + duration1 * 1000L));
                        }
                    }
                    events.add(new EventItem(title, timeRange, cal, dtstart));
                    if (events.size() >= 5)
                        break;
                }

                realmeCursor.close();
            }
            } finally {
                // Closes both cursors when anything above throws partway through a loop.
                if (c != null) c.close();
                if (realmeCursor != null) realmeCursor.close();
            }

            // An empty result becomes one placeholder row with the no-events text, no time and
            // colour 0, which EventAdapter shows plain and without a colour dot; padding is
            // cleared for it and set otherwise.
            if (events.size() == 0) {
                events.add(new EventItem(getResources().getString(R.string.no_events)));
                launcher.runOnUiThread(() -> {
                    eventAdapter.notifyDataSetChanged();
                    clearEventListPadding(this);
                });
            } else {
                launcher.runOnUiThread(() -> {
                    eventAdapter.notifyDataSetChanged();
                    setEventListPadding(this);
                });
            }

            // The list is ordered with ItemDistanceComparator before the hand-off.
            Collections.sort(events, new ItemDistanceComparator());
            // The swap into the shared list runs on the UI thread under the same lock getItemCount
            // takes, then the adapter rebinds.
            launcher.runOnUiThread(() -> {
                synchronized (this.events) {
                    this.events.clear();
                    this.events.addAll(events);
                }
                notifyEventAdapter(this);
            });
        } catch (Exception e) {

        }
    }

    // Converts a duration such as "P1W2DT3H4M5S" into seconds.
    public static int parseDuration(String duration) {
        // Strings shorter than three characters, such as "P5", count as zero.
        if (duration.length() < 3) {
            return 0;
        }
        // A leading P and then a leading T are stripped, so "PT1H" becomes "1H" and is read by the
        // hours step.
        if (duration.startsWith("P")) {
            duration = duration.substring(1);
        }
        if (duration.startsWith("T")) {
            duration = duration.substring(1);
        }

        // Each unit is read as the number before its letter, and only the text after that letter
        // is kept for the next step; the result is in seconds.
        int weeks = 0;
        int days = 0;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        try {
            // A T right after a D marks days followed by a time part: "P1DT2H" becomes "1DT2H",
            // days is 1, the rest is "2H", hours is 2, and the result is (1 × 24 + 2) × 3600 =
            // 93600.
            int index = duration.indexOf("T");
            if (index > 0) {
                if (duration.charAt(index - 1) == 'D')
                    days = Integer.parseInt(duration.substring(0, index - 1));
            } else {
                index = duration.indexOf("D");
                if (index > 0) {
                    days = Integer.parseInt(duration.substring(0, index));
                }
            }
            // When the letter just read is the last character, the total is returned at once.
            if (index > 0) {
                if (index == duration.length() - 1)
                    return (((((weeks * 7 + days) * 24 + hours) * 60 + minutes) * 60) + seconds);
                duration = duration.substring(index + 1);
            }
            // Weeks count seven days each: "P2W" gives 2 × 7 × 24 × 3600 = 1209600.
            index = duration.indexOf("W");
            if (index > 0) {
                weeks = Integer.parseInt(duration.substring(0, index));
                if (index == duration.length() - 1)
                    return (((((weeks * 7 + days) * 24 + hours) * 60 + minutes) * 60) + seconds);
                duration = duration.substring(index + 1);
            }
            index = duration.indexOf("H");
            if (index > 0) {
                hours = Integer.parseInt(duration.substring(0, index));
                if (index == duration.length() - 1)
                    return (((((weeks * 7 + days) * 24 + hours) * 60 + minutes) * 60) + seconds);
                duration = duration.substring(index + 1);
            }
            index = duration.indexOf("M");
            if (index > 0) {
                minutes = Integer.parseInt(duration.substring(0, index));
                if (index >= duration.length() - 1)
                    return (((((weeks * 7 + days) * 24 + hours) * 60 + minutes) * 60) + seconds);
                duration = duration.substring(index + 1);
            }
            index = duration.indexOf("S");
            if (index > 0) {
                seconds = Integer.parseInt(duration.substring(0, index));
            }
        } catch (Exception e) {
            // When a number fails to parse, units read before it still count in the returned
            // total.
            e.printStackTrace();
        }
        return (((((weeks * 7 + days) * 24 + hours) * 60 + minutes) * 60) + seconds);
    }

    /**
     * Without the calendar permission on Android M and later, the grant button is shown and
     * nothing loads. Once granted, the button is removed from its parent and the field nulled so
     * later calls skip it, and loadEvents is given to BackgroundTasks with a SidebarBackListener
     * for this page.
     */
    final void loadEventsAsync(long time) {
        if (Utilities.ATLEAST_MARSHMALLOW) {
            if (PermissionHelper.getCalendarPermission(getContext()) != PackageManager.PERMISSION_GRANTED) {
                if (calendarButton != null) {
                    calendarButton.setVisibility(VISIBLE);
                }
                return;
            } else {
                if (calendarButton != null) {
                    ViewGroup parent = (ViewGroup) calendarButton.getParent();
                    if (parent != null) {
                        parent.removeView(calendarButton);
                        calendarButton = null;
                    }
                }
            }
        }

        BackgroundTasks.runWithCallback(() -> loadEvents(time), new SidebarBackListener(this));
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.google_now_provider_name);
    }

    @Override
    protected final void init() {
        super.init();

        widgetContainer.setPrimaryColor(Color.WHITE);
        widgetContainer.setSecondaryColor(Color.WHITE);

        // The page layout is inflated into the base widget's container.
        LayoutInflater.from(launcher).inflate(R.layout.calendar_page, widgetContainer);

        // Measuring with two zero specs (UNSPECIFIED) yields the container's natural height, which
        // becomes the exact height onMeasure forces.
        widgetContainer.measure(0, 0);
        headerHeight = widgetContainer.getMeasuredHeight();
        header = findViewById(R.id.header);
        monthText = findViewById(R.id.month_textview);
        dayText = findViewById(R.id.day_textview);
        calendarButton = findViewById(R.id.calendar_button);

        // The bold asset font is kept in boldTypeface and reused for event titles.
        boldTypeface = Typeface.createFromAsset(launcher.getAssets(), "fonts/Aileron-Bold.ttf");
        if (dayText != null)
            dayText.setTypeface(boldTypeface);

        eventList = findViewById(R.id.event_list);
        dayGrid = findViewById(R.id.day_grid);

        // Seven columns, so each week of dayLabels is one row.
        GridLayoutManager dayGridLayoutManager = new NonScrollingGridLayoutManager(getContext());

        dayAdapter = new DayAdapter();

        dayGrid.setLayoutManager(dayGridLayoutManager);
        dayGrid.setAdapter(dayAdapter);

        eventAdapter = new EventAdapter();
        // The event list scrolls only with more than three items; with three or fewer it stays
        // fixed.
        LinearLayoutManager eventListLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public final boolean canScrollVertically() {
                return events.size() > 3;
            }
        };

        eventList.setLayoutManager(eventListLayoutManager);
        eventList.setAdapter(eventAdapter);

        label.setVisibility(GONE);

        // calendarButton comes from the inflated layout and leads to onClick, which asks for the
        // permission or opens the calendar.
        calendarButton.setOnClickListener(this);
    }

    @Override
    public final void onUpdateWidget() {
        // The query day starts at today's midnight.
        Date now = new Date(System.currentTimeMillis());
        //noinspection deprecation
        Date date = new Date(now.getYear(), now.getMonth(), now.getDate());
        loadEventsAsync(date.getTime());
    }

    @Override
    public final void onClick(View um) {
        // Without READ_CALENDAR on M and later, a tap requests it with code 3002 and records this
        // page in launcher.mPermissionReqBaseView; event rows route their taps here too.
        if (Utilities.ATLEAST_MARSHMALLOW && launcher.checkSelfPermission(Manifest.permission.READ_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            launcher.requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, 3002);
            launcher.mPermissionReqBaseView = this;
            return;
        }
        // With the permission, the calendar intent from AppUtil is started; a failure to start it
        // is ignored.
        try {
            Intent calendar = AppUtil.getCalenderIntent(launcher.getPackageManager());
            launcher.startActivity(calendar);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected final void onMeasure(int xm, int ym) {
        // The page height is forced to headerHeight whatever the parent asks.
        super.onMeasure(xm, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));

        int height = getMeasuredHeight();
        int width = getMeasuredWidth();

        // lp and layoutParams below are the same container LayoutParams object, so viewHeight and
        // viewWidth are the values set here.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) widgetContainer.getLayoutParams();
        lp.height = height;
        lp.width = width - getPaddingLeft() - getPaddingRight();
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams layoutParams = widgetContainer.getLayoutParams();
        int viewHeight = layoutParams.height;
        int viewWidth = layoutParams.width;
        int lastCellHeight = cellHeight;
        // A cell takes 88% of half the container width over seven columns: width 1000 gives (0.88
        // × 500) / 7 = 62 pixels.
        cellWidth = (int) (0.88 * (viewWidth / 2) / 7);
        // Rows are seven when the labels pass 42 (header plus six weeks), else six; height 600
        // with a 50-pixel month title gives (528 − 50) / 6 = 79.
        cellHeight = (int) ((0.88 * viewHeight - monthText.getMeasuredHeight()) / (dayLabels.size() > 42 ? 7 : 6));

        int heightDiff = 0;
        // Cells are kept at least square: height 400 with the same title gives (352 − 50) / 6 = 50
        // < 62, so cellHeight becomes 62 and the container grows by 12 × 6 = 72 pixels.
        if (cellHeight < cellWidth) {
            heightDiff = (cellWidth - cellHeight) * (dayLabels.size() > 42 ? 7 : 6);
            cellHeight = cellWidth;
        }
        int h2 = lp.height + heightDiff;
        height = h2;
        layoutParams.height = h2;

        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(h2, MeasureSpec.EXACTLY);
        widgetContainer.measure(widthMeasureSpec, heightMeasureSpec);
        header.measure(widthMeasureSpec, heightMeasureSpec);

        int lastEventRowHeight = eventRowHeight;
        // Event rows use 88% of a quarter of the grown height.
        eventRowHeight = (int) (0.88 * height / 4);

        // Adapters rebind only when the size they read has changed, so repeated measure passes
        // don't rebind every row.
        if (lastCellHeight != cellHeight) {
            if (dayAdapter != null)
                dayAdapter.notifyDataSetChanged();
        }

        if (eventRowHeight != lastEventRowHeight) {
            if (eventAdapter != null)
                eventAdapter.notifyDataSetChanged();
        }

        this.setMeasuredDimension(width, height);
    }

    @Override
    protected final void onWindowVisibilityChanged(int v) {
        // Each time the window becomes visible, the grid is rebuilt for the current month and
        // events are reloaded.
        if (v == VISIBLE) {
            Calendar cal = Calendar.getInstance();
            selectedDay = today = cal.get(Calendar.DAY_OF_MONTH);
            int m = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_WEEK);
            if (dayText != null)
                dayText.setText(today + "");

            String[] months = {
                    "JANUARY", "FEBRUARY", "MARCH",
                    "APRIL", "MAY", "JUNE", "JULY",
                    "AUGUST", "SEPTEMBER", "OCTOBER",
                    "NOVEMBER", "DECEMBER"};

            // Month names are fixed English capitals; an index outside the twelve names leaves the
            // old text.
            if (m < 12)
                monthText.setText(months[m]);

            dayLabels.clear();

            // Weekday initials start on Sunday, matching the offset computed below.
            dayLabels.add("S");
            dayLabels.add("M");
            dayLabels.add("T");
            dayLabels.add("W");
            dayLabels.add("T");
            dayLabels.add("F");
            dayLabels.add("S");

            // Offset of the month's first day from Sunday: DAY_OF_WEEK runs 1 (Sunday) to 7, so
            // for the 15th on a Wednesday (4) it is (4 − 1 + 7) % 7 = 3, and three blanks come
            // first.
            int d = (day - today % 7 + 7) % 7;
            int monthDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            int n = monthDays + d;
            // Week rows, rounded up: 30 days with offset 3 gives 33 cells and 5 rows, so 35 cells
            // follow the initials and the list holds 42 labels.
            int limit = n / 7 + (n % 7 > 0 ? 1 : 0);
            // i starts at 7 to count past the initials; blanks fill the first d cells and every
            // cell after the last day.
            for (int i = 7, nextDay = 1; i < limit * 7 + 7; i++) {
                if (i < 7 + d || nextDay > monthDays) {
                    dayLabels.add("");
                } else {
                    dayLabels.add("" + nextDay);
                    nextDay++;
                }
            }
            // The grid rebinds before onUpdateWidget starts the event load.
            dayAdapter.notifyDataSetChanged();
            onUpdateWidget();
        }

        super.onWindowVisibilityChanged(v);
    }

    /**
     * No layout is requested here, so the new height applies on the next measure pass.
     */
    public final void setHeaderHeight(int height) {
        headerHeight = height;
    }

    /**
     * One row of the event list: a title, an optional HH:mm range, a colour (0 hides the dot) and
     * the start used for this day.
     */
    final class EventItem {
        String title;
        String timeRange;
        int calendarColor;
        long startMillis;

        /**
         * Placeholder row: no time range and colour 0.
         */
        EventItem(String titleRes) {
            this.title = titleRes;
        }

        EventItem(String t, String tRange, String cColor, long sMillis) {
            title = t;
            timeRange = tRange;
            // The colour column arrives as a string; if it doesn't parse, null included, a fixed
            // fallback colour is used.
            try {
                calendarColor = Integer.parseInt(cColor);
            } catch (Exception e) {
                e.printStackTrace();
                calendarColor = 0xFFFF2222;
            }
            startMillis = sMillis;
        }
    }

    private final class EventViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView timeView;
        ImageView colorView;
        LinearLayout container;

        public EventViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.event_title);
            container = itemView.findViewById(R.id.container);
            timeView = itemView.findViewById(R.id.event_time);
            colorView = itemView.findViewById(R.id.color_view);
        }
    }

    /**
     * The day_item layout's root view is itself the TextView.
     */
    private final class DayViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }

    private final class EventAdapter extends RecyclerView.Adapter {
        @Override
        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EventViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.event_item, parent, false));
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int index) {
            EventViewHolder holder = (EventViewHolder) vh;
            ViewGroup.LayoutParams itemViewLp = holder.itemView.getLayoutParams();
            // Each row takes the height computed in onMeasure.
            itemViewLp.height = eventRowHeight;
            holder.itemView.setLayoutParams(itemViewLp);
            holder.itemView.setOnClickListener(CalendarPage.this);
            EventItem item = events.get(index);
            holder.titleView.setText(item.title);
            // Only the placeholder, recognised by its no-events text, keeps the default typeface;
            // real titles use the bold asset font.
            holder.titleView.setTypeface(TextUtils.equals(getResources().getString(R.string.no_events), item.title) ? null : boldTypeface);
            if (TextUtils.isEmpty(item.timeRange)) {
                holder.timeView.setVisibility(View.GONE);
            } else {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(item.timeRange);
            }
            // Colour 0 hides the dot and sets the text container's left margin to 0; any other
            // colour tints the dot and indents the text by calendar_gap.
            if (item.calendarColor == 0) {
                holder.colorView.setVisibility(View.GONE);
                if (holder.container != null) {
                    ((ViewGroup.MarginLayoutParams) holder.container.getLayoutParams()).leftMargin = 0;
                }
            } else {
                holder.colorView.setColorFilter(item.calendarColor);
                holder.colorView.setVisibility(View.VISIBLE);
                if (holder.container != null) {
                    ((ViewGroup.MarginLayoutParams) holder.container.getLayoutParams())
                            .leftMargin = (int) getResources().getDimension(R.dimen.calendar_gap);
                }
            }
        }

        @Override
        public final int getItemCount() {
            // Reads the size under the lock the UI-thread swap holds.
            synchronized (events) {
                return events.size();
            }
        }
    }

    final class DayAdapter extends RecyclerView.Adapter {
        final CalendarPage page = CalendarPage.this;

        @Override
        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int index) {
            return new DayViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.day_item, parent, false));
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
            DayViewHolder holder = (DayViewHolder) vh;

            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.textView.getLayoutParams();
            String day = dayLabels.get(holder.getAbsoluteAdapterPosition());

            // The listener gets this adapter and the cell's label, blank cells and weekday
            // initials included.
            holder.itemView.setOnClickListener(new DayClickListener(this, day));
            // Each cell is a square as wide as the smaller cell side; since onMeasure keeps
            // cellHeight at least cellWidth, the spare height is split into equal top and bottom
            // margins.
            mlp.height = mlp.width = Math.min(cellWidth, cellHeight);

            if (cellWidth < cellHeight) {
                mlp.bottomMargin = mlp.topMargin = (cellHeight - cellWidth) / 2;
            }

            holder.textView.setLayoutParams(mlp);
            holder.textView.setText(dayLabels.get(position) + "");

            // Columns 0 and 6 are Sunday and Saturday and use the regular weight; other columns
            // are bold, header initials included.
            int p = position % 7;

            holder.textView.setTypeface(p == 0 || p == 6 ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);

            // The cell matching today gets white text on the circle; otherwise the background is
            // cleared because views are reused, and the selected day gets the highlight colour
            // while others are black.
            if (TextUtils.equals(today + "", dayLabels.get(position))) {
                holder.textView.setTextColor(Color.WHITE);
                holder.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_circle));
            } else {
                holder.textView.setBackgroundDrawable(null);
                boolean baseComputation = TextUtils.equals(selectedDay + "", dayLabels.get(position));
                holder.textView.setTextColor(baseComputation ? -56798 : 0xff000000);
            }
        }

        @Override
        public final int getItemCount() {
            return dayLabels.size();
        }
    }
}
