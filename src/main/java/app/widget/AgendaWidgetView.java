/*
 * Shows today's date and weekday above a short list of at most two calendar events that lie
 * between 8:00 today and 8:00 tomorrow. init inflates the layout and sets up the header tap: it
 * asks for READ_CALENDAR when that is missing, and otherwise opens the calendar app. Each time the
 * window becomes visible, the date labels are refreshed and onUpdateWidget queries the calendar
 * provider again into the shared entries list. AgendaListAdapter reads that list when it binds
 * rows. onMeasure derives a row height, topOffset, which the adapter applies to every row it
 * binds.
 */
package app.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quicksettings.PermissionHelper;

import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Compact Calendar Widget for launcher.
 *
 */
public final class AgendaWidgetView extends BaseWidget {

    /**
     * Header view that responds to taps and is measured at the derived widget size in onMeasure.
     */
    private ViewGroup container;

    private RecyclerView agendaList;

    /**
     * Shown while calendar permission is missing. Once permission is granted it is removed from
     * its parent and set to null, and the null checks then skip it.
     */
    private TextView emptyView;
    private TextView monthLabel;

	public AgendaWidgetView(Context context) {
		super(context);
	}
	
	private TextView dayLabel;
	/**
	 * Bold font loaded from assets in init and applied to the day label and to each event title in
	 * onBindViewHolder.
	 */
	Typeface typeface;

	@Override
    public String getTitle() {
        return getResources().getString(R.string.clock_calendar);
    }

    @Override
    protected void init() {
        super.init();

        widgetContainer.setPrimaryColor(Color.WHITE);
        widgetContainer.setSecondaryColor(Color.WHITE);

        // Inflating into widgetContainer must come first, because each findViewById below looks up
        // views from this layout.
        LayoutInflater.from(launcher).inflate(R.layout.view_widget_calendar_agenda, widgetContainer);
        container = findViewById(R.id.dayLblContainer);
        monthLabel = findViewById(R.id.monthLbl);
        dayLabel = findViewById(R.id.dayLbl);
        emptyView = this.findViewById(R.id.empty_txt);
        typeface = Typeface.createFromAsset(launcher.getAssets(), "fonts/Aileron-Bold.ttf");

        dayLabel.setTypeface(typeface);
        agendaList = findViewById(R.id.agendaList);

        // Resolved once during init and captured by the click listener below, so every header tap
        // reuses the same intent.
        Intent intent = AppUtil.getCalenderIntent(launcher.getPackageManager());

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permission checks apply only from Marshmallow on; below that the intent
                // is launched straight away.
                if (Utilities.ATLEAST_MARSHMALLOW) {

                    if (launcher.checkSelfPermission(Manifest.permission.READ_CALENDAR)
                            != PackageManager.PERMISSION_GRANTED) {

                        // The request uses code 3002, and this view is stored on the launcher. The
                        // tap then ends without opening the calendar app.
                        launcher.requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, 3002);
                        launcher.mPermissionReqBaseView = AgendaWidgetView.this;

                        return;
                    }
                }

                try {

                    // Any exception from starting the activity is caught and ignored, so the tap
                    // then has no visible effect.
                    launcher.startActivity(intent);
                } catch (final Exception e) {
                }
            }
        });
        agendaAdapter = new AgendaListAdapter();
        agendaList.setLayoutManager(new LinearLayoutManager(getContext()));
        agendaList.setAdapter(agendaAdapter);
    }

    /**
     * Row height for agenda items, derived in onMeasure. While it is 0, the adapter keeps the row
     * layout's own height.
     */
    int topOffset = 0;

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

        // The widget's own spans take precedence; the params found by the walk are used only when
        // either span is not positive. Example: lp.height 300 with cellVSpan 2 gives height 300 /
        // 2 * 2 = 300. A 1000 px width spec with cellHSpan 4 and lp.width 900 gives width 250 * 2
        // - 100 = 400.
        if (this.cellHSpan > 0 && this.cellVSpan > 0) {
            final int pageNumRows = 2;
            final int pageNumColumns = 2;
            height = lp.height / cellVSpan * pageNumRows;
            width = MeasureSpec.getSize(widthMeasureSpec) / cellHSpan * pageNumColumns -
                    (MeasureSpec.getSize(widthMeasureSpec) - lp.width);
            minDim = Math.min(height, width);
        } else if (ll instanceof CellLayout.LayoutParams) {
            CellLayout.LayoutParams p = (CellLayout.LayoutParams) ll;
            final int pageNumRows = 2;
            final int pageNumColumns = 2;
            height = lp.height / p.cellVSpan * pageNumRows;
            width = lp.width / p.cellHSpan * pageNumColumns;
            minDim = Math.min(height, width);
        }

        // Measured at exactly the derived width and height before topOffset is computed from the
        // label heights.
        container.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        int oldTopOffset = topOffset;
        // Half of what is left of 88% of the height after both labels. Example: height 300, month
        // label 40 and day label 60 give (264 - 40 - 60) / 2 = 82.
        topOffset = (int) ((height * 0.88 -
                monthLabel.getMeasuredHeight() - dayLabel.getMeasuredHeight()) / 2);

        // Rows are rebound only when the offset changes, so repeated measure passes with the same
        // size do not rebind the list.
        if (oldTopOffset != topOffset && agendaAdapter != null) {
            agendaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == VISIBLE) {

            Calendar c = Calendar.getInstance();
            int date = c.get(Calendar.DATE);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
            int startIndex = c.get(Calendar.DAY_OF_WEEK);

            if (dayLabel != null) {
                dayLabel.setText(date + "");
            }

            // Slot 0 is blank because DAY_OF_WEEK starts at 1, so Sunday (value 1) shows SUNDAY.
            // The weekday name goes into monthLabel.
            String[] _months = {"", "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
            if (startIndex < 8) {
                monthLabel.setText(_months[startIndex]);
            }

            // Events are reloaded on every return to visibility, after the date labels are set.
            onUpdateWidget();
        }

        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Written by onUpdateWidget and read by AgendaListAdapter. After a query completes it holds
     * one or two entries: real events, or a single placeholder.
     */
    private ArrayList<AgendaEntry> entries = new ArrayList<>();

    @Override
    public void onUpdateWidget() {

        // Without permission, the list keeps its previous contents and emptyView is shown. With
        // permission, emptyView is removed for good before the query runs.
        if (Utilities.ATLEAST_MARSHMALLOW) {
            if (PermissionHelper.getCalendarPermission(getContext())
                    != PackageManager.PERMISSION_GRANTED) {

                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }

                if (agendaAdapter != null) {
                    agendaAdapter.notifyDataSetChanged();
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

        try {
            // The window starts at 8:00 today in the default time zone and ends exactly 24 hours
            // later, for example 8:00 Monday to 8:00 Tuesday.
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(new java.util.Date());
            calendar.set(java.util.Calendar.HOUR_OF_DAY, 8);
            calendar.set(java.util.Calendar.MINUTE, 0);
            calendar.set(java.util.Calendar.SECOND, 0);
            calendar.set(java.util.Calendar.MILLISECOND, 0);
            String timeFrom = calendar.getTimeInMillis() + "";
            String timeTo =
                    calendar.getTimeInMillis() + (1000 * 60 * 60 * 24) + "";
            String[] selectionArgs = new String[]{timeFrom, timeTo};

            final String[] projection =
                    new String[]{CalendarContract.Events.TITLE,
                            CalendarContract.Events.CALENDAR_COLOR,
                            CalendarContract.Events.DTSTART,
                            CalendarContract.Events.DTEND};

            // Only events that both start and end inside the window match, ordered by start time.
            // An event that crosses either 8:00 boundary is left out.
            Cursor cur = AgendaWidgetView.this.getContext().getContentResolver()
                    .query(CalendarContract.Events.CONTENT_URI,
                            projection,
                            CalendarContract.Events.DTSTART + " >= ? and "
                                    + CalendarContract.Events.DTEND + " <= ? ",
                            selectionArgs, CalendarContract.Events.DTSTART);

            // Cleared only after the query returns. Old events never mix with new ones, and a null
            // cursor leads straight to the placeholder below.
            entries.clear();

            if (cur != null) {

                // English AM/PM format: an event from 14:05 to 15:00 is labelled 2:05 PM - 3:00
                // PM.
                final SimpleDateFormat sdf =
                        new SimpleDateFormat("h:mm a", Locale.ENGLISH);

                while (cur.moveToNext()) {

                    // Column indexes follow the projection order: title, color, start, end.
                    String title = cur.getString(0);
                    String calendarColor = cur.getString(1);
                    long startTime = cur.getLong(2);
                    long endTime = cur.getLong(3);
                    String timeLabel = null;

                    // All-day events get no time label
                    if (startTime != endTime &&
                            (endTime - startTime != 24L * 60L * 60L * 1000L)) {
                        // Only events with a non-zero span other than exactly 86,400,000 ms get a
                        // label. A null label later hides the time view.
                        timeLabel = sdf.format(new java.util.Date(startTime)) + " - " +
                                sdf.format(new java.util.Date(endTime));
                    }
                    entries.add(new AgendaEntry(title, timeLabel, calendarColor));
                    // Reading stops after the second entry, so at most two events are listed.
                    if (entries.size() >= 2) {
                        break;
                    }
                }
                cur.close();
            }
            // With no matching events a single placeholder row is added. Its color text is not a
            // decimal number, so AgendaEntry uses its fallback color.
            if (entries.size() == 0) {
                entries.add(new AgendaEntry(
                        getResources().getString(R.string.no_events_today), "",
                        "FF0000"));
            }
        } catch (Exception ex) {
            // Any exception is printed, and the adapter is still notified below with whatever
            // entries holds.
            ex.printStackTrace();
        }

        if (agendaAdapter != null) {
            agendaAdapter.notifyDataSetChanged();
        }
    }

    private AgendaListAdapter agendaAdapter;

    /**
     * Binds one row per entry, using topOffset for the row height and typeface for titles.
     */
    private final class AgendaListAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(AgendaWidgetView.this.getContext())
                    .inflate(R.layout.view_calender_agenda_item, parent, false);
            return new AgendaListHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AgendaListHolder agendaHolder = (AgendaListHolder) holder;
            ViewGroup.LayoutParams layoutParams = agendaHolder.itemView.getLayoutParams();
            // Row height is overridden only once onMeasure has produced a non-zero offset.
            if (topOffset != 0) {
                layoutParams.height = topOffset;
            }
            agendaHolder.itemView.setLayoutParams(layoutParams);

            AgendaEntry item = entries.get(position);
            agendaHolder.title.setText(item.title);
            agendaHolder.title.setTypeface(typeface);

            // A null or empty time, as for all-day events and the placeholder, hides the time
            // view. Recycled rows need the visible state set again.
            if (TextUtils.isEmpty(item.time)) {
                agendaHolder.time.setVisibility(View.GONE);
            } else {
                agendaHolder.time.setVisibility(View.VISIBLE);
                agendaHolder.time.setText(item.time);
            }
            // Tints the icon with the event color parsed in AgendaEntry.
            agendaHolder.icon.setColorFilter(item.color);
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }

    private final class AgendaListHolder extends RecyclerView.ViewHolder {

        TextView title, time;
        ImageView icon;

        public AgendaListHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.event_time);
            icon = itemView.findViewById(R.id.icon);
        }
    }

    private final class AgendaEntry {
        String title;
        String time;
        int color;

        /**
         * The color text is parsed as a decimal int. Any parse failure, including a null value,
         * gives the fixed fallback color.
         */
        AgendaEntry(String title, String time, String calendarColor) {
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
