/*
 * Hosts several widgets as vertically snapping pages, with one indicator dot per page and a final
 * add page that opens a config sheet. Each container's page list is stored in shared preferences
 * as id;type pairs: saveConfig writes it, loadConfig parses it, reload rebuilds pageViews and the
 * dots from it, and applyConfig clears per-page data and drops the entry. Pages with a positive
 * type come from LauncherKKWidgetHost, the rest from the system AppWidgetHost. While the config
 * sheet is started the view listens to those preferences and reloads when its own key changes.
 * Page height is measured once as the tallest page and cached until updateAppWidgetSize clears it.
 */
package com.model.creative.widget.flip;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.media.DateHelper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BaseWidget;

import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.ItemInfo;
import com.model.creative.launcher.LauncherKKWidgetHost;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.widget.freestyle.util.FreeStylePrefs;

import java.util.ArrayList;

import storage.FileCacheStore;

public class FlipWidgetView extends BaseWidget
    implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Prebuilt page views in display order, the add button always last; PageAdapter hands these
     * exact views to the RecyclerView instead of inflating new ones, and dot j in
     * indicatorContainer marks page j.
     */
    private final ArrayList<View> pageViews = new ArrayList<>();
    /**
     * Suffix of this view's preference key; a value of 0 or below skips loading, leaving only the
     * add page.
     */
    private int containerId;
    private int spanType;
    private SharedPreferences prefs;
    RecyclerView pagerView;
    PageAdapter adapter;
    PagerSnapHelper snapHelper;
    /**
     * Height applied to every page, the pager and the widget container; 0 tells onMeasure to
     * recompute it from the pages.
     */
    private int pageHeight = 0;
    private LinearLayout indicatorContainer;
    /**
     * Side length in pixels of each indicator dot, set in init from the screen size.
     */
    private int indicatorSize;

    /**
     * Appends the add page and its dot together, after any loaded pages, so page and dot indices
     * stay aligned; tapping it opens the config sheet.
     */
    private void addAddButton() {
        final View view = LayoutInflater.from(launcher).inflate(R.layout.flip_widget_add_button, this, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                showConfigSheet();
            }
        });
        pageViews.add(view);
        int size = indicatorSize;
        ImageView indicatorView = new ImageView(launcher);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        indicatorView.setImageResource(R.drawable.dot_shape);
        indicatorContainer.addView(indicatorView, layoutParams);
    }

    /**
     * Parses this container's saved list into parallel ids and types lists, appending to whatever
     * the caller passed in; an absent key reads as an empty string and yields nothing.
     */
    public static void loadConfig(Context context, ArrayList<Integer> types, ArrayList<Integer> ids, int containerId) {
        String path = "flip_widget_config_pref";
        int idx = 0;
        SharedPreferences sp = context.getSharedPreferences(path, Context.MODE_PRIVATE);
        String dataStr = sp.getString("flip_widget_cfg_widget_key_" + containerId, "");
        // For example "12;0;;7;8091;;" splits into "12;0" and "7;8091" (Java drops the trailing
        // empty piece), giving ids [12, 7] and types [0, 8091].
        String[] widgetDataArr = dataStr.split(";;");

        String[] infoArr;
        for(; idx < widgetDataArr.length; ++idx) {
            String widgetData = widgetDataArr[idx];
            infoArr = widgetData.split(";");
            // Entries without exactly one id and one type, including the single empty piece from
            // an empty string, are skipped.
            if(infoArr.length != 2){
                continue;
            }

            // Both numbers are parsed before either list is touched, so a bad entry adds nothing
            // and ids and types keep equal length.
            try{
                int intArr0 = Integer.valueOf(infoArr[0]);
                int intArr1 = Integer.parseInt(infoArr[1]);
                ids.add(intArr0);
                types.add(intArr1);
            } catch (NumberFormatException exception) {
            }
        }
    }

    /**
     * Clears stored data of the pages saved under the given container id, then deletes that
     * container's list; pages of other types are left alone.
     */
    public static void applyConfig(int widgetId, Context context) {
        ArrayList<Integer> types = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        loadConfig(context, types, ids, widgetId);
        String path1 = "flip_widget_config_pref";
        if(types.size() == ids.size()){
            for(int index=0; index<types.size(); index++){
                int effectStyle = types.get(index);
                int originalId = ids.get(index);
                // Type 8087 pages have their FileCacheStore entry deleted and type 8091 pages have
                // their FreeStylePrefs cleared, each keyed by the page's stored id.
                if(effectStyle == 8087){
                    FileCacheStore cacheStore = new FileCacheStore(context);
                    cacheStore.deleteEntry(originalId, context);
                    continue;
                }
                if(effectStyle == 8091){
                    FreeStylePrefs.clearPrefs(originalId, context);
                    continue;
                }
            }
        }
        // The list key is removed even when loading found no pages; commit writes synchronously.
        context.getSharedPreferences(path1, Context.MODE_PRIVATE).edit().remove("flip_widget_cfg_widget_key_" + widgetId).commit();
    }

    /**
     * Opens the config sheet sized to this widget's cell spans and scrolled to the page now in
     * view, and wires preference listening to the sheet's lifecycle.
     */
    public final void showConfigSheet() {
        int spanXi = 4;
        int spanYi = 1;
        // Default spans by spanType: 1 gives 4x1, 2 gives 4x2, any other value 2x2.
        switch (spanType){
            case 1:
                spanXi = 4;
                spanYi = 1;
                break;
            case 2:
                spanXi = 4;
                spanYi = 2;
                break;
            default:
                spanXi = 2;
                spanYi = 2;
        }
        // When the tag is an ItemInfo its actual spans replace the defaults.
        if(getTag() instanceof ItemInfo){
            ItemInfo itemInfo = (ItemInfo)getTag();
            spanXi = itemInfo.spanX;
            spanYi = itemInfo.spanY;
        }
        final FlipWidgetConfigBottomSheet sheet = new FlipWidgetConfigBottomSheet(launcher, containerId,
                spanXi, spanYi, getMeasuredWidth(), getMeasuredHeight());
        View centeredView = snapHelper.findSnapView(pagerView.getLayoutManager());
        // Falls back to page 0 when the snap helper finds no centered page.
        int currentPage = 0;
        if (centeredView != null && pagerView.getLayoutManager() != null) {
            currentPage = pagerView.getLayoutManager().getPosition(centeredView);
        }
        sheet.setCurrentPage(currentPage);
        sheet.show(launcher.getSupportFragmentManager(), "FlipWidgetFrame");
        // The listener is registered only between the sheet's start and stop, so preference edits
        // outside the sheet do not trigger reload.
        sheet.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public final void onStart(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
                prefs.registerOnSharedPreferenceChangeListener(FlipWidgetView.this);
            }

            @Override
            public final void onStop(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
                prefs.unregisterOnSharedPreferenceChangeListener(FlipWidgetView.this);
                // A colour change does not touch the list key, so it needs an explicit reload
                // here.
                if (sheet.hadChangeWidgetColor) {
                    reload();
                }
            }
        });
    }

    /**
     * Writes the id and type lists as one string under this container's key; nothing is written
     * when the two lists differ in length.
     */
    public static void saveConfig(Context context, ArrayList<Integer> types, ArrayList<Integer> ids, int containerId) {
        String path1 = "flip_widget_config_pref";
        SharedPreferences sp = context.getSharedPreferences(path1, Context.MODE_PRIVATE);
        if(types.size() != ids.size()){
            return;
        }
        // Each pair is written as id;type;; so ids [12, 7] with types [0, 8091] become
        // "12;0;;7;8091;;", the form loadConfig splits back.
        StringBuilder configStr = new StringBuilder();
        for(int index = 0; index < ids.size(); index++){
            Integer type = types.get(index);
            Integer id = ids.get(index);
            configStr.append(id);
            configStr.append(";");
            configStr.append(type);
            configStr.append(";;");
        }
        String configStr1 = new String(configStr);
        String path2 = "flip_widget_cfg_widget_key_";
        String concatStr = android.support.v4.media.MixedHelper.concatInt(path2, containerId);
        // commit writes synchronously, and while the sheet is started this change reaches
        // onSharedPreferenceChanged and reloads the pages.
        sp.edit().putString(concatStr, configStr1).commit();
    }

    public FlipWidgetView(Context context, int containerId, int spanType) {
        super(context);
        this.containerId = containerId;
        this.spanType = spanType;
        // Builds the pages immediately from the saved list.
        reload();

        String path1 = "flip_widget_config_pref";
        prefs = context.getSharedPreferences(path1, Context.MODE_PRIVATE);
    }

    /**
     * Rebuilds every page and dot from the saved list, then installs a new adapter so the pager
     * drops its holders for the old views.
     */
    public final synchronized void reload() {
        pageViews.clear();
        ArrayList<Integer> types = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        // Old dots are removed together with the old pages so the counts cannot drift apart.
        indicatorContainer.removeAllViews();
        if (containerId > 0) {
            loadConfig(getContext(), types, ids, containerId);
            LauncherKKWidgetHost widgetHost = launcher.getKKWidgetHost();
            AppWidgetHost appWidgetHost = launcher.getAppWidgetHost();
            AppWidgetManager mgr = AppWidgetManager.getInstance(launcher);
            int index3 = 0;
            int size = ids.size();
            while (index3 < size) {
                int widgetId = ids.get(index3);
                int type = types.get(index3);
                FrameLayout view = null;
                // A positive type is a launcher-built widget; 0 or below means a system app widget
                // id.
                if (type > 0) {
                    widgetHost.getClass();
                    view = LauncherKKWidgetHost.createView(getContext(), type,null,widgetId);
                } else {
                    // A system widget whose provider info is no longer available yields no view.
                    AppWidgetProviderInfo appWidgetInfo = mgr.getAppWidgetInfo(widgetId);
                    if (appWidgetInfo != null) {
                        view = appWidgetHost.createView(launcher, widgetId, appWidgetInfo);
                    }
                }
                DateHelper.logLayout(view);
                // Pages that produced no view are skipped and get no dot, so dot positions keep
                // matching page positions.
                if (view != null) {
                    pageViews.add(view);
                    int size1 = indicatorSize;
                    ImageView indicatorView = new ImageView(launcher);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size1, size1);
                    indicatorView.setImageResource(R.drawable.dot_shape);
                    indicatorContainer.addView(indicatorView, layoutParams);
                }
                index3++;
            }
        }

        addAddButton();

        adapter = new PageAdapter();
        pagerView.setAdapter(adapter);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The tallest-page search runs only while pageHeight is 0 or below; updateAppWidgetSize
        // resets it to force a new search.
        if (pageHeight <= 0) {
            int paddedWidth = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            for (View view : pageViews) {
                ViewGroup.LayoutParams currParams = getLayoutParams();
                // Pages that are BaseWidgets get this view's cell spans from its CellLayout params
                // before measuring, so they size for the same cell area.
                if (view instanceof BaseWidget && currParams instanceof CellLayout.LayoutParams) {
                    ((BaseWidget) view).cellVSpan = ((CellLayout.LayoutParams) currParams).cellVSpan;
                    ((BaseWidget) view).cellHSpan = ((CellLayout.LayoutParams) currParams).cellHSpan;
                }
                view.requestLayout();
                view.measure(paddedWidth, heightMeasureSpec);
                // pageHeight keeps the largest measured page height, so no page is clipped.
                pageHeight = Math.max(pageHeight, view.getMeasuredHeight());
            }
        }
        setMeasuredDimension(width, pageHeight);
        // The widget container is resized to the full width and page height and pinned to the top
        // centre.
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) widgetContainer.getLayoutParams());

        layoutParams.height = pageHeight;
        layoutParams.width = width;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // With a width of 1080 and 20 px padding on each side, the container and pager are
        // measured at exactly 1040 by pageHeight.
        int paddedWidth = MeasureSpec.makeMeasureSpec(width - getPaddingRight() - getPaddingLeft(), MeasureSpec.EXACTLY);
        int paddedHeight = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
        widgetContainer.measure(paddedWidth, paddedHeight);

        pagerView.measure(paddedWidth, paddedHeight);
    }

    @Override
    protected final void init() {
        super.init();
        LayoutInflater.from(launcher).inflate(R.layout.flip_widget_frame, widgetContainer, true);
        indicatorContainer = findViewById(R.id.pager_indicator_container);
        widgetContainer.setPrimaryColor(16777215);
        widgetContainer.setSecondaryColor(16777215);
        pagerView = findViewById(R.id.pager_view);
        View bottomContainer = findViewById(R.id.bottom_container);

        adapter = new PageAdapter();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenSize = Math.min(dm.widthPixels, dm.heightPixels); // Get the smaller dimension
        // Dots are 2.8% of the shorter screen side, for example (int)(1080 * 0.028) = 30 px.
        indicatorSize = (int) (screenSize * 0.028f);
        ViewGroup.MarginLayoutParams paramsBottom = (ViewGroup.MarginLayoutParams) bottomContainer.getLayoutParams();

        ViewGroup.MarginLayoutParams paramsIndicatorContainer = (ViewGroup.MarginLayoutParams) indicatorContainer.getLayoutParams();


        // The dot column is made exactly one dot wide.
        paramsIndicatorContainer.width = indicatorSize;
        pagerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        pagerView.setAdapter(adapter);
        // Removes any item gaps so each snapped page fills the pager exactly.
        pagerView.addItemDecoration(new ZeroOffsetDecoration());
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(pagerView);
        pagerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops the dots fade out over 200 ms after a 100 ms delay; any
                // scroll cancels the fade and shows them fully.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    indicatorContainer.animate().alpha(0.0f).setDuration(200).setStartDelay(100).start();
                } else {
                    indicatorContainer.animate().cancel();
                    indicatorContainer.setAlpha(1.0f);
                    indicatorContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View view = recyclerView.getChildAt(i);
                    // Ratio of the child's bottom edge to its height, at most 1 while both are
                    // positive; a page sitting fully in place has bottom equal to height, giving
                    // 1.
                    float abs = ((float) Math.min(view.getBottom(), view.getHeight())) / ((float) Math.max(view.getBottom(), view.getHeight()));
                    if (abs > 0.5f && abs < 1.5f) {
                        // For a ratio r under 1 this gives (1 + r) / 2, halving the shrink: bottom
                        // 360 of height 400 gives 0.9 and then 0.95.
                        abs = (abs < 1.0f) ? Math.abs(1 - abs) / 2 + abs : abs - (Math.abs(1 - abs) / 2);
                    }
                    // The scale is bounded to 0.9..1.0, so pages shrink at most 10%; a ratio of
                    // 0.5 or less ends at 0.9.
                    abs = Utilities.boundToRange(abs, 0.9f, 1.0f);
                    view.setScaleX(abs);
                    view.setScaleY(abs);
                }
                // The dot whose index equals the snapped page's adapter position is fully opaque
                // and all others are half transparent.
                View centeredView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                if (centeredView != null) {
                    int centeredViewPosition = recyclerView.getLayoutManager().getPosition(centeredView);
                    for (int j = 0; j < indicatorContainer.getChildCount(); j++) {
                        View indicator = indicatorContainer.getChildAt(j);
                        indicator.setAlpha(j == centeredViewPosition ? 1.0f : 0.5f);
                    }
                }
            }
        });
    }

    @Override
    public final void releaseChildren() {
        for (View child : pageViews) {
            if (child instanceof BaseWidget) {
                ((BaseWidget) child).releaseChildren();
            }
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals(key, "flip_widget_cfg_widget_key_" + containerId)) {
            reload();
        }
    }

    @Override
    public final void updateAppWidgetSize() {
        pageHeight = 0;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Serves the prebuilt pageViews rather than inflating, giving each position its own view type
     * so one page view is never bound to two positions.
     */
    final class PageAdapter extends RecyclerView.Adapter<PageViewHolder> {
        @Override
        public final void onBindViewHolder(@NonNull PageViewHolder pageViewHolder, int index) {
            View view = pageViewHolder.itemView;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight);
            }
            layoutParams.height = pageHeight;
            view.setLayoutParams(layoutParams);
        }

        @Override
        public final int getItemCount() {
            return pageViews.size();
        }

        @Override
        public final int getItemViewType(int position) {
            return position;
        }

        @Override
        @NonNull
        public final PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page gets full width and the cached pageHeight before the holder wraps it.
            RecyclerView.LayoutParams  viewLayoolayoutParamsParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight);
            View view = pageViews.get(viewType);
            view.setLayoutParams(viewLayoolayoutParamsParams);
            return new PageViewHolder(view);
        }
    }

    final class PageViewHolder extends RecyclerView.ViewHolder {
        PageViewHolder(View view) {
            super(view);
        }
    }
}
