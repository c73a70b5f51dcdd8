/*
 * Draws a month grid of dates with today circled, next to a list of up to five calendar events in
 * the next seven days. On each transition to visible, onWindowVisibilityChanged rebuilds dayLabels
 * (seven weekday letters, then blank-padded dates) for DayGridAdapter and calls onUpdateWidget.
 * onUpdateWidget checks calendar permission and hands loadEvents and notifyAdapter to
 * BackgroundTasks. loadEvents queries the provider into a local list and posts a swap of the
 * shared events list, locked on that list, back to the view. onMeasure turns the widget size into
 * cellWidth, cellHeight and eventHeight, which the two adapters read when binding.
 */
package app.widget;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quicksettings.PermissionHelper;
import app.util2.BackgroundTasks;

import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Calendar widget for launcher.
 *
 */
public final class CalendarWidgetView extends BaseWidget implements View.OnClickListener {

    /**
     * Header view that responds to taps and is measured at the derived widget size in onMeasure.
     */
    private View header;
    private DayGridAdapter dayAdapter;

    private RecyclerView dayGrid;

    private TextView emptyView;
    private TextView monthLabel;

    public static final int defaultValue = 0;

	public CalendarWidgetView(Context context) {
		super(context);
	}
	
	private TextView dayLabel;
	/**
	 * Bold font loaded from assets and applied to the day label and to each agenda title.
	 */
	private Typeface typeface;

    @Override
    protected void init() {
        super.init();

        widgetContainer.setPrimaryColor(Color.WHITE);
        widgetContainer.setSecondaryColor(Color.WHITE);

        LayoutInflater.from(launcher).inflate(R.layout.view_widget_calendar, widgetContainer);
        header = findViewById(R.id.dayLblContainer);
        monthLabel = findViewById(R.id.monthLbl);
        dayLabel = findViewById(R.id.dayLbl);
        emptyView = this.findViewById(R.id.empty_txt);
        typeface = Typeface.createFromAsset(launcher.getAssets(), "fonts/Aileron-Bold.ttf");

        if (dayLabel != null) {
            dayLabel.setTypeface(typeface);
        }

        agendaList = findViewById(R.id.agendaList);
        dayGrid = findViewById(R.id.calender_view);


        // Seven columns, one per weekday, so position % 7 is the column and 0 is Sunday.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 7);

        dayAdapter = new DayGridAdapter();
        dayGrid.setLayoutManager(layoutManager);
        dayGrid.setAdapter(dayAdapter);


        AppUtil.getCalenderIntent(launcher.getPackageManager());

        // This view is the click listener for the header, every day cell and every event row; all
        // of them lead to onClick.
        header.setOnClickListener(this);
        agendaAdapter = new AgendaAdapter();
        agendaList.setLayoutManager(new LinearLayoutManager(getContext()));
        agendaList.setAdapter(agendaAdapter);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.clock_calendar);
    }

    /**
     * Sizes derived in onMeasure and read by the adapters: the day cell width and height, and the
     * agenda row height.
     */
    int cellWidth, cellHeight, eventHeight;

    @Override
    public void onUpdateWidget() {

        // Without permission, emptyView is shown and no query starts. Once permission is granted,
        // emptyView is removed and set to null, so later calls skip it.
        if (Utilities.ATLEAST_MARSHMALLOW) {

            if (PermissionHelper.getCalendarPermission(getContext())
                    != PackageManager.PERMISSION_GRANTED) {

                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }

                return;
            } else {

                if (emptyView != null) {
                    final ViewGroup parent = (ViewGroup) emptyView.getParent();
                    if (parent != null) {
                        parent.removeView(emptyView);
                        emptyView = null;
                    }
                }
            }
        }

        // Load the events in the background, then refresh the agenda list
        BackgroundTasks.runWithCallback(() -> loadEvents(this), result -> notifyAdapter(this));
    }

    /**
     * Rebinds the given widget's agenda list from events. It is called both as the callback from
     * onUpdateWidget and from the runnable that loadEvents posts.
     */
    public static void notifyAdapter(CalendarWidgetView calendarWidgetView) {

        if (calendarWidgetView.agendaAdapter != null) {
            calendarWidgetView.agendaAdapter.notifyDataSetChanged();
        }
    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final ViewGroup.LayoutParams lp = this.widgetContainer.getLayoutParams();
        int minDim = Math.min(lp.width, lp.height);

        int height = lp.height;
        int width = lp.width;

        // Look up to six levels up for the cell layout params
        View v = this;
        ViewGroup.LayoutParams ll = getLayoutParams();
        int maxDepth = 6;
        // The walk stops at the first CellLayout.LayoutParams, after six parents, or at an
        // ancestor with no parent. ll keeps the last params seen.
        while (maxDepth-- > 0 && !(ll instanceof CellLayout.LayoutParams)) {
            if ((v = (ViewGroup) v.getParent()) == null) {
                break;
            }
            ll = v.getLayoutParams();
        }

        // The widget's own spans take precedence over the params from the walk, and the width
        // scales by four columns. Example: a 1000 px width spec with cellHSpan 4 and lp.width 900
        // gives 250 * 4 - 100 = 900.
        if (this.cellHSpan > 0 && this.cellVSpan > 0) {
            final int pageNumRows = 2;
            final int pageNumColumns = 4;
            height = lp.height / cellVSpan * pageNumRows;
            width = (MeasureSpec.getSize(widthMeasureSpec) / cellHSpan * pageNumColumns -
                    (MeasureSpec.getSize(widthMeasureSpec) - lp.width));
            minDim = Math.min(height, width);
        } else if (ll instanceof CellLayout.LayoutParams) {
            CellLayout.LayoutParams p = (CellLayout.LayoutParams) ll;
            final int pageNumRows = 2;
            final int pageNumColumns = 4;
            height = lp.height / p.cellVSpan * pageNumRows;
            width = lp.width / p.cellHSpan * pageNumColumns;
            minDim = Math.min(height, width);
        }

        int oldCellHeight = cellHeight;
        // Ninety percent of half the width, split over seven columns: width 800 gives (400 * 0.9)
        // / 7 = 51.
        cellWidth = (int) (((width / 2) * 0.9) / 7);
        // 88% of the height minus the month label, split over six rows, or over seven when
        // dayLabels has more than 42 cells. Example: height 400, label 40 and 42 cells give (352 -
        // 40) / 6 = 52.
        cellHeight = (int) (((height * 0.88) - monthLabel.getMeasuredHeight()) / (dayLabels.size() > 42 ? 7 : 6));
        int oldEventHeight = this.eventHeight;
        // Three agenda rows share 88% of the height, so height 400 gives 117.
        eventHeight = (int) ((height * 0.88) / 3);

        // Day cells are rebound only when their height changes, because onBindViewHolder sizes
        // each cell from cellHeight.
        if (oldCellHeight != cellHeight && dayAdapter != null) {
            dayAdapter.notifyDataSetChanged();
        }
        // Measured after the day grid hears of a new cell height, so the grid is measured with it.
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        // Agenda rows are rebound only when eventHeight changes, so their heights follow the new
        // size.
        if (this.eventHeight != oldEventHeight && agendaAdapter != null) {
            agendaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Runtime permission checks apply only from Marshmallow on. Without permission, the
        // request uses code 3002, this view is stored on the launcher, and the tap stops there.
        if (Utilities.ATLEAST_MARSHMALLOW) {

            if (launcher.checkSelfPermission(Manifest.permission.READ_CALENDAR)
                    != PackageManager.PERMISSION_GRANTED) {

                launcher.requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, 3002);
                launcher.mPermissionReqBaseView = this;

                return;
            }
        }

        try {
            // The intent is resolved again on each tap, and any exception from resolving or
            // starting it is ignored.
            final Intent intent = AppUtil.getCalenderIntent(launcher.getPackageManager());
            launcher.startActivity(intent);
        } catch (final Exception e) {
        }
    }

    /**
     * Day of the month, set on each transition to visible. The day grid circles the cell whose
     * label equals it.
     */
    private int today = 0;

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == VISIBLE) {

            final Calendar calendar = Calendar.getInstance();
            today = calendar.get(Calendar.DATE);
            int month = calendar.get(Calendar.MONTH);
            // DAY_OF_WEEK is 1 for Sunday up to 7. Example: the 10th on a Wednesday (4) gives (4 -
            // 3 + 7) % 7 = 1, so the 1st falls on Monday.
            int startIndex = calendar.get(Calendar.DAY_OF_WEEK);
            // Column of the first day of the month (0 = Sunday)
            startIndex = (startIndex - (today % 7) + 7) % 7;

            if (dayLabel != null) {
                dayLabel.setText(today + "");
            }

            // MONTH is zero-based, so January is index 0.
            String[] _months = {"JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER"};
            if (month < 12) {
                monthLabel.setText(_months[month]);
            }

            // The first seven cells are the weekday letters, Sunday first, matching the seven grid
            // columns.
            dayLabels.clear();
            dayLabels.add("S");
            dayLabels.add("M");
            dayLabels.add("T");
            dayLabels.add("W");
            dayLabels.add("T");
            dayLabels.add("F");
            dayLabels.add("S");

            int daysInMonth = calendar.getActualMaximum(Calendar.DATE);
            // Header row plus enough full weeks to hold the month
            int numberOfVisibleDays = daysInMonth + 7 + startIndex;
            // Rounds up to whole weeks. Example: 31 days starting in column 1 give 31 + 7 + 1 =
            // 39, rounded up to 42 cells: 7 letters, one blank, dates 1 to 31, then three blanks.
            numberOfVisibleDays = ((numberOfVisibleDays / 7) + (numberOfVisibleDays % 7 > 0 ? 1 : 0)) * 7;
            int dateIndex = 1;
            for (int i = 7; i < numberOfVisibleDays; i++) {
                // Cells before the first day's column and after the last date stay blank.
                if (i < startIndex + 7 || dateIndex > daysInMonth) {
                    dayLabels.add("");
                } else {
                    dayLabels.add(dateIndex + "");
                    dateIndex++;
                }
            }

            // Rebinds the whole grid before the events are reloaded.
            dayAdapter.notifyDataSetChanged();

            onUpdateWidget();
        }

        super.onWindowVisibilityChanged(visibility);
    }


    /**
     * Grid cell texts: the seven letters followed by a multiple of seven cells. Its size also
     * decides between six and seven rows in onMeasure.
     */
    private ArrayList<String> dayLabels = new ArrayList<>();

    private final class DayGridAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(CalendarWidgetView.this.getContext())
                    .inflate(R.layout.view_calender_day, parent, false);

            return new DayHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DayHolder dayHolder = (DayHolder) holder;
            final ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) dayHolder.dayText.getLayoutParams();

            // A cell wider than it is tall gets a centered square label. Example: width 51 and
            // height 45 give a margin of 3 on each side and a label 45 px wide.
            if (cellWidth > cellHeight) {
                layoutParams.leftMargin = layoutParams.rightMargin =
                        (cellWidth - cellHeight) / 2;
            }

            layoutParams.width = Math.min(cellHeight, cellWidth);
            layoutParams.height = cellHeight;

            dayHolder.itemView.setOnClickListener(CalendarWidgetView.this);

            dayHolder.dayText.setLayoutParams(layoutParams);
            dayHolder.dayText.setText(dayLabels.get(position) + "");

            // Columns 0 and 6, Sunday and Saturday, use the regular typeface; weekdays are bold.
            if (position % 7 == 0 || position % 7 == 6) {
                dayHolder.dayText.setTypeface(Typeface.DEFAULT);
            } else {
                dayHolder.dayText.setTypeface(Typeface.DEFAULT_BOLD);
            }

            // Today is found by comparing text, so the weekday letters and blank cells never
            // match. Only the date equal to today gets white text on the circle drawable.
            if (TextUtils.equals(today + "", dayLabels.get(position))) {
                dayHolder.dayText.setTextColor(Color.WHITE);
                dayHolder.dayText.setBackgroundDrawable(CalendarWidgetView.this.getResources().getDrawable(R.drawable.calendar_bg_circle));
            } else {
                // The background and color are reset because holders are recycled between cells.
                dayHolder.dayText.setBackgroundDrawable(null);
                dayHolder.dayText.setTextColor(Color.BLACK);
            }

        }

        @Override
        public int getItemCount() {
            return dayLabels.size();
        }
    }

    private final class DayHolder extends RecyclerView.ViewHolder {
        TextView dayText;

        public DayHolder(@NonNull View itemView) {
            super(itemView);
            // The cast requires the root of the inflated day layout to be a TextView.
            dayText = (TextView) itemView;
        }
    }

    /**
     * Shared between the runnable that loadEvents posts and the adapter; both the swap and the
     * size read lock on the list itself.
     */
    private final ArrayList<AgendaItem> events = new ArrayList<>();
    private AgendaAdapter agendaAdapter;
    private RecyclerView agendaList;

    private final class AgendaAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(CalendarWidgetView.this.getContext())
                    .inflate(R.layout.view_calender_agenda_item, parent, false);

            return new AgendaHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AgendaHolder agendaHolder = (AgendaHolder) holder;
            ViewGroup.LayoutParams layoutParams = agendaHolder.itemView.getLayoutParams();
            // eventHeight is applied even while it is still 0. onMeasure rebinds the rows when it
            // changes.
            layoutParams.height = eventHeight;
            agendaHolder.itemView.setLayoutParams(layoutParams);
            agendaHolder.itemView.setOnClickListener(CalendarWidgetView.this);

            AgendaItem item = events.get(position);

            agendaHolder.title.setText(item.title);
            agendaHolder.title.setTypeface(typeface);

            if (TextUtils.isEmpty(item.time)) {
                agendaHolder.time.setVisibility(View.GONE);
            } else {
                agendaHolder.time.setVisibility(View.VISIBLE);
                agendaHolder.time.setText(item.time);
            }

            // A color of 0, as the title-only placeholder has, hides the icon and removes the
            // row's left margin. Other colors restore the margin captured in the holder, because
            // recycled rows may have had it zeroed.
            if (item.color == 0) {
                agendaHolder.icon.setVisibility(View.GONE);
                if (agendaHolder.row != null) {
                    ((ViewGroup.MarginLayoutParams) agendaHolder.row
                            .getLayoutParams())
                            .leftMargin = 0;
                }
            } else {
                agendaHolder.icon.setColorFilter(item.color);
                agendaHolder.icon.setVisibility(View.VISIBLE);
                if (agendaHolder.row != null) {
                    ((ViewGroup.MarginLayoutParams) agendaHolder.row
                            .getLayoutParams())
                            .leftMargin = agendaHolder.rowLeftMargin;
                }
            }
        }

        @Override
        public int getItemCount() {
            // Locked because the posted swap in loadEvents clears and refills this list.
            synchronized (events) {
                return events.size();
            }
        }
    }

    private final class AgendaHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView time;
        ImageView icon;
        LinearLayout row;
        /**
         * Margin read from the freshly inflated row, so it can be restored after a placeholder
         * binding set it to 0.
         */
        int rowLeftMargin;

        public AgendaHolder(@NonNull View itemView) {
            super(itemView);

            row = itemView.findViewById(R.id.eventRow);
            if (row != null) {
                rowLeftMargin = ((ViewGroup.MarginLayoutParams) row.getLayoutParams()).leftMargin;
            }

            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.event_time);
            icon = itemView.findViewById(R.id.icon);
        }
    }

    /**
     * Builds a local list and changes the widget's events only inside the runnable passed to post,
     * which runs on the UI thread.
     */
    public static void loadEvents(CalendarWidgetView calendarWidget) {
        // Any exception ends the load before anything is posted, leaving the shown events as they
        // were.
        try {

            ArrayList<AgendaItem> eventsLoaded = new ArrayList<>();

            // The window runs from now to exactly seven days later. The query requires both
            // DTSTART and DTEND inside it, so events already under way, or ending after the
            // window, are left out.
            long now = System.currentTimeMillis();
            String timeFrom = now + "";
            String timeTo =
                    (now + (7L * 24L * 60L * 60L * 1000L)) + "";
            String[] selectionArgs = new String[]{timeFrom, timeTo};

            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(new java.util.Date());
            calendar.set(java.util.Calendar.HOUR_OF_DAY, 8);
            calendar.set(java.util.Calendar.MINUTE, 0);
            calendar.set(java.util.Calendar.SECOND, 0);
            calendar.set(java.util.Calendar.MILLISECOND, 0);

            final android.net.Uri url = Utilities.ATLEAST_R ?
                    android.provider.CalendarContract.Events.CONTENT_URI.buildUpon()
                            .build() : CalendarContract.Events.CONTENT_URI;

            Cursor cur;
            // From Android R, the selection, its arguments and the sort order go in a query
            // Bundle. Older versions use the string-based query with the same clause and order.
            if (Utilities.ATLEAST_R) {

                final ContentResolver cr = calendarWidget.getContext().getContentResolver();

                final Bundle queryArgs = new Bundle();
                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION,
                        CalendarContract.Events.DTSTART + " >= ? and "
                                + CalendarContract.Events.DTEND + " <= ? ");
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                        selectionArgs);
                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                        CalendarContract.Events.DTSTART);

                cur = cr.query(url,
                        new String[]{CalendarContract.Events.TITLE,
                                CalendarContract.Events.CALENDAR_COLOR,
                                CalendarContract.Events.DTSTART,
                                CalendarContract.Events.DTEND}, queryArgs, null);

                // Fall back to the ColorOS calendar provider when the default one returns nothing
                if ("realme".equalsIgnoreCase(Build.BRAND) &&
                        (cur == null || cur.getCount() == 0)) {

                    // Reached only when Build.BRAND matches the string in the condition (case
                    // ignored) and the first query gave no rows. The first cursor is closed before
                    // it is replaced by a query to another provider with the same projection and
                    // arguments.
                    if (cur != null) {
                        cur.close();
                    }

                    cur = cr.query(
                            Uri.parse("content://com.coloros.calendar/events").buildUpon()
                                    .build(),
                            new String[]{CalendarContract.Events.TITLE,
                                    CalendarContract.Events.CALENDAR_COLOR,
                                    CalendarContract.Events.DTSTART,
                                    CalendarContract.Events.DTEND}, queryArgs, null);
                }
            } else {
                cur = calendarWidget.getContext().getContentResolver()
                        .query(url,
                                new String[]{CalendarContract.Events.TITLE,
                                        CalendarContract.Events.CALENDAR_COLOR,
                                        CalendarContract.Events.DTSTART,
                                        CalendarContract.Events.DTEND},
                                CalendarContract.Events.DTSTART + " >= ? and "
                                        + CalendarContract.Events.DTEND + " <= ? ",
                                selectionArgs, CalendarContract.Events.DTSTART);
            }

            if (cur != null) {

                final SimpleDateFormat sdf =
                        new SimpleDateFormat("h:mm a", Locale.ENGLISH);

                // Column indexes follow the projection order: title, color, start, end.
                while (cur.moveToNext()) {

                    String title = cur.getString(0);
                    String calendarColor = cur.getString(1);

                    long startTime = cur.getLong(2);
                    long endTime = cur.getLong(3);
                    String timeLabel = null;

                    // All-day events get no time label
                    if (startTime != endTime &&
                            (endTime - startTime != 24L * 60L * 60L * 1000L)) {
                        // Zero-length events and events spanning exactly one day get no label.
                        // Others show the span in English AM/PM form, such as 2:05 PM - 3:00 PM.
                        timeLabel = sdf.format(new java.util.Date(startTime)) + " - " +
                                sdf.format(new java.util.Date(endTime));
                    }

                    eventsLoaded.add(new AgendaItem(title, timeLabel, calendarColor));
                    // Reading stops at the fifth event.
                    if (eventsLoaded.size() >= 5) {
                        break;
                    }
                }

                cur.close();
            }

            // The placeholder uses the title-only constructor, so time is null and color is 0,
            // which hides both the time and the icon when bound.
            if (eventsLoaded.size() == 0) {
                eventsLoaded.add(new AgendaItem(
                        calendarWidget.getResources().getString(R.string.no_upcoming_events)));
            }

            // The list is replaced under its lock and the agenda list is refreshed in the same
            // posted runnable.
            calendarWidget.post(() -> {
                synchronized (calendarWidget.events) {
                    calendarWidget.events.clear();
                    calendarWidget.events.addAll(eventsLoaded);
                }
                notifyAdapter(calendarWidget);
            });

        } catch (Exception ex) {
        }
    }

    private static final class AgendaItem {
        String title;
        String time;
        int color;

        /**
         * Placeholder constructor: time stays null and color stays 0.
         */
        AgendaItem(String title) {
            this.title = title;
        }

        /**
         * The color text is parsed as a decimal int. A null or non-numeric value falls back to the
         * fixed default color.
         */
        AgendaItem(String title, String time, String calendarColor) {
            this.title = title;
            this.time = time;

            try {
                this.color = Integer.parseInt(calendarColor);
            } catch (Exception ex) {
                ex.printStackTrace();
                this.color = -56798;
            }
        }
    }

}
