/*
 * Builds a vertically paged sidebar from a semicolon-separated preference list of weather,
 * calendar and clock pages, with one indicator dot per page. The pages are created once in init()
 * and kept in items, and the RecyclerView adapter hands out those same views instead of inflating
 * new ones. onMeasure sizes every page to the tallest one, stores that in maxHeight and pushes it
 * into each page type. The adapter's bind then applies it. While scrolling, pages near the edge
 * shrink slightly and the dot of the page being snapped to is highlighted.
 */
package app.weather.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.weather.widget.WeatherData;
import com.weather.widget.WidgetWeatherActivity;

import app.prefs.PrefsManager;
import app.util2.BackgroundTasks;
import app.widget.BaseWidget;

import java.util.ArrayList;
import java.util.Iterator;

public final class SidebarView extends BaseWidget {
    /**
     * Set to 0 in the static block at the end of the class.
     */
    public static final int defaultMode;
    RecyclerView list;
    SidebarAdapter adapter;
    /**
     * Zero until the first measure pass, then the height shared by every page; it is only ever
     * raised, never lowered.
     */
    private int maxHeight;
    /**
     * Pages in preference order; a page's index here is both its adapter position and its view
     * type.
     */
    private ArrayList<View> items;
    /**
     * Holds one dot per page in the same order as items, so dot i stands for page i.
     */
    private LinearLayout indicatorLayout;

    public SidebarView(Context context) {
        super(context);
    }

    /**
     * Adds one square dot of the given pixel size to the indicator row.
     */
    private void addIndicator(int size) {
        ImageView imageView = new ImageView(this.launcher);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        imageView.setImageResource(2131231706);
        this.indicatorLayout.addView(imageView, layoutParams);
    }

    @Override
    // app.widget.BaseWidget
    protected final void init() {
        super.init();
        LayoutInflater.from(this.launcher).inflate(2131558941, this.widgetContainer, true);
        this.indicatorLayout = (LinearLayout) findViewById(R.id.sidebarDotsIndicatorLayout);
        this.widgetContainer.setPrimaryColor(16777215);
        this.widgetContainer.setSecondaryColor(16777215);
        this.list = (RecyclerView) findViewById(R.id.sidebarRecyclerView);
        View listContainer = findViewById(R.id.sidebarRecyclerViewContainer);
        this.adapter = new SidebarAdapter();
        this.items = new ArrayList<>();
        // Entry order gives page order; each entry builds a new page, so a repeated entry gives a
        // repeated page.
        String[] split = PrefsManager.getInstance(this.launcher).getStringRes(2131887818, "sidebar_pref_name", "sidebar_list_cfg").split(";");
        // 2.8% of the shorter screen side, used as both side margins and the indicator width and
        // dot size: a 1080 x 2340 screen gives 1080 * 0.028 = 30.24, so 30 px.
        int min = (int) (Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) * 0.028f);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) listContainer.getLayoutParams();
        marginLayoutParams.rightMargin = min;
        marginLayoutParams.leftMargin = min;
        ((ViewGroup.MarginLayoutParams) this.indicatorLayout.getLayoutParams()).width = min;
        for (int i = 0; i < split.length; i++) {
            String entry = split[i];
            BaseWidget clockWidget = null;
            // Starts at a value no case below handles, so an unknown entry builds no page and adds
            // no dot.
            char c = 65535;
            switch (entry) {
                case "weather_os14":
                    c = 0;
                    break;
                case "calendar":
                    c = 1;
                    break;
                case "clock":
                    c = 2;
                    break;
                case "weather":
                    c = 3;
                    break;
                default:
                    break;
            }
            switch (c) {
                // Both weather names build the same WeatherWidget.
                case 0:
                case 3:
                    WeatherWidget weatherWidget = new WeatherWidget(this.launcher);
                    weatherWidget.setId(R.id.sidebarWeatherView);
                    // With a saved place the weather is parsed in the background and applied later
                    // through a posted RetryTask; with none the widget is updated at once with no
                    // data.
                    WeatherData.PlaceWeather place = WidgetWeatherActivity.loadPlace(WidgetWeatherActivity.getPrefs(getContext()), null);
                    clockWidget = weatherWidget;
                    if (place != null) {
                        BackgroundTasks.runWithCallback(new WeatherLoadTask(this, place, weatherWidget), null);
                        clockWidget = weatherWidget;
                        break;
                    } else {
                        weatherWidget.updateWeather(null, null);
                        clockWidget = weatherWidget;
                        break;
                    }
                case 1:
                    CalendarPage calendarPage = new CalendarPage(this.launcher);
                    calendarPage.setId(R.id.calendarPage);
                    // The calendar is given its first update as soon as it is created.
                    calendarPage.onUpdateWidget();
                    clockWidget = calendarPage;
                    break;
                case 2:
                    clockWidget = new ClockWidget(this.launcher);
                    clockWidget.setId(R.id.sidebarClock);
                    break;
            }
            // Only recognised entries get a page and a dot, which keeps dot indices equal to page
            // positions.
            if (clockWidget != null) {
                this.items.add(clockWidget);
                addIndicator(min);
            }
        }
        // A vertical, non-reversed layout, so pages stack top to bottom.
        this.list.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        this.list.setAdapter(this.adapter);
        this.list.addItemDecoration(new ZeroOffsetDecoration());
        // Makes a fling settle on a single page; its findSnapView is reused below to pick the
        // current dot.
        final PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(this.list);
        this.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When idle, the dots fade out after a short delay; any scrolling makes
                // them visible again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    SidebarView.this.indicatorLayout.animate().alpha(0.0f).setDuration(200).setStartDelay(100).start();
                    return;
                }
                SidebarView.this.indicatorLayout.setAlpha(1.0f);
                SidebarView.this.indicatorLayout.setVisibility(View.VISIBLE);
            }

            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each visible page is scaled by how far its bottom sits from its full height. The
                // ratio min(bottom, height) / max(bottom, height) is at most 1, and if above 0.5
                // it is moved halfway toward 1. With height 400 and bottom 300 the ratio is 0.75,
                // which becomes 0.875 and is clamped to 0.9; with bottom 380 it is 0.95, which
                // becomes 0.975. A fully shown page gives 1.
                int childCount = recyclerView.getChildCount();
                for (int childIndex = 0; childIndex < childCount; childIndex++) {
                    View childAt = recyclerView.getChildAt(childIndex);
                    int bottom = childAt.getBottom();
                    float min = ((float) Math.min(bottom, childAt.getHeight())) / ((float) Math.max(bottom, childAt.getHeight()));
                    if (min > 0.5f && min < 1.5f) {
                        min = min < 1.0f ? ((1.0f - min) / 2.0f) + min : min - ((min - 1.0f) / 2.0f);
                    }
                    float boundToRange = Utilities.boundToRange(min, 0.9f, 1.0f);
                    childAt.setScaleX(boundToRange);
                    childAt.setScaleY(boundToRange);
                }
                // The page the snap helper would settle on sets the highlight: its dot gets full
                // alpha and every other dot half alpha.
                View findSnapView = pagerSnapHelper.findSnapView(recyclerView.getLayoutManager());
                if (findSnapView != null) {
                    int position = recyclerView.getLayoutManager().getPosition(findSnapView);
                    for (int dotIndex = 0; dotIndex < SidebarView.this.indicatorLayout.getChildCount(); dotIndex++) {
                        SidebarView.this.indicatorLayout.getChildAt(dotIndex).setAlpha(dotIndex == position ? 1.0f : 0.5f);
                    }
                }
            }
        });
    }

    @Override
    // app.widget.BaseWidget
    public final void onUpdateWidget() {
        // Passes the update on to each page that is a BaseWidget.
        Iterator<View> it = this.items.iterator();
        while (it.hasNext()) {
            View next = it.next();
            if (next instanceof BaseWidget) {
                ((BaseWidget) next).onUpdateWidget();
            }
        }
    }

    // Every page gets the height of the tallest one
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean changed = false;
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        // First pass: each page is measured at the exact content width and the tallest measured
        // height becomes maxHeight.
        if (this.maxHeight <= 0) {
            // Each page is measured EXACTLY at the content width.
            int pageWidthSpec = View.MeasureSpec.makeMeasureSpec((View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()) - getPaddingRight(), View.MeasureSpec.EXACTLY);
            Iterator<View> it = this.items.iterator();
            while (it.hasNext()) {
                View page = it.next();
                page.requestLayout();
                if (page instanceof CalendarPage) {
                    ((CalendarPage) page).onWindowVisibilityChanged(View.VISIBLE);
                }
                page.measure(pageWidthSpec, heightMeasureSpec);
                this.maxHeight = Math.max(this.maxHeight, page.getMeasuredHeight());
            }
            // Each page type gets the shared height in its own way: weather cell height, clock
            // fixed height, calendar header height.
            Iterator<View> it2 = this.items.iterator();
            while (it2.hasNext()) {
                View page = it2.next();
                if (page instanceof WeatherWidget) {
                    ((WeatherWidget) page).setCellHeight(this.maxHeight);
                } else if (page instanceof ClockWidget) {
                    ((ClockWidget) page).fixedHeight = this.maxHeight;
                } else if (page instanceof CalendarPage) {
                    ((CalendarPage) page).setHeaderHeight(this.maxHeight);
                }
            }
        } else {
            // Later passes re-measure only the calendar. Because maxHeight only grows, a calendar
            // that measures taller raises every page's height, while a shorter one leaves
            // maxHeight as it is.
            Iterator<View> it3 = this.items.iterator();
            while (true) {
                if (!it3.hasNext()) {
                    break;
                }
                View page = it3.next();
                // The list measures its pages only when it lays them out, after this pass, so the
                // calendar is measured here at the width it is shown at and with the height the first
                // pass gave it, which its square day cells can make it outgrow.
                if (page instanceof CalendarPage) {
                    page.measure(View.MeasureSpec.makeMeasureSpec(((View) this.list.getParent()).getMeasuredWidth(), View.MeasureSpec.EXACTLY), heightMeasureSpec);
                }
                if ((page instanceof CalendarPage) && page.getMeasuredHeight() != this.maxHeight) {
                    this.maxHeight = Math.max(page.getMeasuredHeight(), this.maxHeight);
                    // Rebinding makes onBindViewHolder apply the new maxHeight to every page's
                    // layout params.
                    if (this.adapter != null) {
                        this.adapter.notifyDataSetChanged();
                        changed = true;
                    }
                }
            }
            // The calendar already has its measured height, so only the weather and clock pages
            // get the raised value here.
            if (changed) {
                Iterator<View> it4 = this.items.iterator();
                while (it4.hasNext()) {
                    View page = it4.next();
                    if (page instanceof WeatherWidget) {
                        ((WeatherWidget) page).setCellHeight(this.maxHeight);
                    } else if (page instanceof ClockWidget) {
                        ((ClockWidget) page).fixedHeight = this.maxHeight;
                    }
                }
            }
        }
        // The sidebar takes the full width it is offered and maxHeight as its height, whatever
        // height spec it was given.
        setMeasuredDimension(size, this.maxHeight);
        // The container is pinned to the same size, centred at the top, and measured exactly at
        // that size.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.widgetContainer.getLayoutParams();
        layoutParams.height = this.maxHeight;
        layoutParams.width = size;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        int containerWidthSpec = View.MeasureSpec.makeMeasureSpec((size - getPaddingRight()) - getPaddingLeft(), View.MeasureSpec.EXACTLY);
        int containerHeightSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);
        this.widgetContainer.measure(containerWidthSpec, containerHeightSpec);
        // The list sits in the frame the side margins inset, so it takes that frame's width.
        this.list.measure(View.MeasureSpec.makeMeasureSpec(((View) this.list.getParent()).getMeasuredWidth(), View.MeasureSpec.EXACTLY), containerHeightSpec);
    }

    /**
     * Plain holder; the page view itself carries all state.
     */
    final class SidebarHolder extends RecyclerView.ViewHolder {
        SidebarHolder(View view) {
            super(view);
        }
    }

    /**
     * Serves the prebuilt pages from items. Because the view type equals the position, each
     * position gets its own holder, and onCreateViewHolder can fetch the page by view type.
     */
    final class SidebarAdapter extends RecyclerView.Adapter {
        @Override
        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Full width and the shared height; at this point the height is whatever maxHeight the
            // last measure pass left.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, SidebarView.this.maxHeight);
            View view = SidebarView.this.items.get(viewType);
            view.setLayoutParams(layoutParams);
            return new SidebarHolder(view);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            View view = ((SidebarHolder) viewHolder).itemView;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RecyclerView.LayoutParams(-1, SidebarView.this.maxHeight);
            }
            layoutParams.height = SidebarView.this.maxHeight;
            view.setLayoutParams(layoutParams);
        }

        @Override
        public final int getItemViewType(int position) {
            return position;
        }

        @Override
        public final int getItemCount() {
            // One item per page built in init().
            return SidebarView.this.items.size();
        }
    }

    static {
        defaultMode = 0;
    }
}
