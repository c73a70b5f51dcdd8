/*
 * Builds and runs the launcher's sidebar panel. initViews inflates the root layout and finds the
 * container, search bar, title and scroll view, then builds one row per entry of a ';'-separated
 * preference string. loadContent shows a spinner and starts a background task only if it is called
 * before initViews has run; on every call it refreshes the widgets that already exist. Setting the
 * static needsRebuild flag makes the next window visibility change clear the rows and build them
 * again. setContentTranslationX slides the views gathered in translatedViews and the search bar,
 * and refresh recolours the title to match the search bar's blur drawable.
 */
package com.model.creative.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.model.creative.launcher.ActionRunnable;
import com.model.creative.launcher.Insettable;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.blur.BlurDrawable;
import com.model.creative.launcher.graphics.IconNormalizer;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.UIUtil;
import com.model.creative.launcher.views.ObservableNestedScrollView;
import com.model.creative.slidingmenu.custom.SidebarClockWidget;
import com.model.creative.slidingmenu.custom.SidebarTaboolaNews;
import com.weather.widget.WeatherData;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WidgetWeatherActivity;

import app.adconfig.TaskRunner;
import app.ads.SearchDefaultClickListener;
import app.prefs.PrefsManager;
import app.util2.BackgroundTasks;
import app.util2.ResultCallback;
import app.weather.widget.CalendarPage;
import app.weather.widget.ClockWidget;
import app.weather.widget.ShortcutPanel;
import app.weather.widget.SidebarView;
import app.weather.widget.WeatherWidget;
import app.weather.widget.SidebarWeatherWidget;

import java.util.ArrayList;
import java.util.HashSet;

public class SidebarLayoutCustom extends FrameLayout
        implements Insettable, BlurDrawable.OnColorModeChange {

    /**
     * Shared by every instance. onWindowVisibilityChanged reads it and then clears it, even when
     * container is still null, so a request made before initViews is dropped.
     */
    public static boolean needsRebuild;

    /**
     * Only the weather, news and recent rows are added here. Being a set, a view added twice still
     * moves once, and the set is emptied before each rebuild.
     */
    private final HashSet<View> translatedViews = new HashSet<>();
    private ObservableNestedScrollView scrollView;
    ConstraintLayout rootView;
    private ViewGroup container;
    private BlurConstraintLayout searchBar;
    private View paddedContent;
    private TextView title;
    private WeatherWidget weatherView;
    private ClockWidget clockView;
    /**
     * The last child of the container; its index is where a posted news widget gets inserted.
     */
    private View spacerView = null;
    private SidebarTaboolaNews newsWidget;


    private ShortcutPanel recentAppsView;
    private SidebarClockWidget clockWidget;
    private CalendarPage calendarWidget;

    private final Context context;
    ProgressBar loadingSpinner;
    /**
     * Together with initialized, this stops the spinner and background task in loadContent from
     * starting more than once.
     */
    private boolean loadPending = true;

    public SidebarLayoutCustom(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SidebarLayoutCustom(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        ViewConfiguration vc = ViewConfiguration.get(context);
        int mTouchSlop = vc.getScaledTouchSlop();
        setBackgroundDrawable(null);
    }

    private SidebarWeatherWidget weatherWidget;


    /**
     * weatherView is assigned only for a "weather_os14" entry. Under OS14 that entry becomes
     * "flip", so this has effect only off OS14, and any exception is caught and ignored.
     */
    public static void updateWeather(SidebarLayoutCustom sidebarLayout, WeatherForecast forecast,
            WeatherData.PlaceWeather weatherData) {
            try {
                sidebarLayout.weatherView.updateWeather(forecast, weatherData);
            }catch (Exception ex){

            }
    }

    /**
     * Adds the news widget after the items already in the container, ahead of the bottom spacer,
     * so it ends up last apart from the spacer.
     */
    public static void addNewsWidget(SidebarLayoutCustom sidebarLayout, int topMargin, int sidePadding,
            Context context) {


        LinearLayout.LayoutParams networkContainerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        networkContainerParams.topMargin = topMargin;
        networkContainerParams.leftMargin = sidePadding;
        networkContainerParams.rightMargin = sidePadding;

        sidebarLayout.newsWidget = new SidebarTaboolaNews(context, null);
        sidebarLayout.newsWidget.setLayoutParams(networkContainerParams);
        // If the spacer is null or not a child, indexOfChild returns -1, and addView with -1
        // appends at the end.
        sidebarLayout.container.addView(sidebarLayout.newsWidget,
                sidebarLayout.container.indexOfChild(sidebarLayout.spacerView), networkContainerParams);
        sidebarLayout.newsWidget.refreshIfStale();
        // Registered so the news rows slide with the other translated content.
        sidebarLayout.translatedViews.add(sidebarLayout.newsWidget);


    }

 /**
  * Needs container and searchBar set by initViews first. Each recognised key appends one row in
  * list order, while empty or unknown keys fall through the switch and are skipped.
  */
 private void buildSidebarItems(Context context) {

  int screenWidth = getResources().getDisplayMetrics().widthPixels;
  int screenHeight = getResources().getDisplayMetrics().heightPixels;
  // Example for a 1080x2340 screen: min 1080 gives contentInset 75, widgetSpacing 33 (75*0.45) and
  // sidePadding 30 (1080*0.028).
  int contentInset = (int) (Math.min(screenWidth, screenHeight) * 0.07f);
  int topPadding = Math.max(contentInset, UIUtil.getStatusBarHeight(context));
  int widgetSpacing = (int) (contentInset * 0.45f);
  int sidePadding = (int) (Math.min(screenWidth, screenHeight) * 0.028f);


  LinearLayout.LayoutParams networkContainerParams = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
  networkContainerParams.topMargin = widgetSpacing;


  DisplayMetrics dm = getResources().getDisplayMetrics();
  int iconSize = Utilities.getIconSize(1, context);
  float space = Utilities.pxFromDp(8, dm);
  float maxShiftUp = Utilities.pxFromDp(16, dm);
  // For a width of 1080 this is 954.72 minus 16dp. The result feeds posX, the left padding later
  // given to the search bar (less 8dp) and to the inner content of the weather, weather_os14 and
  // recent rows.
  float translationFullScreen = (screenWidth * SIDEBAR_WIDTH_FULLSCREEN_RATIO) - maxShiftUp;
  float translationOthers = android.support.v4.media.MixedHelper.subtractDivideAdd(translationFullScreen, 4 * iconSize, 8f, space);
  int posX = (int) ((1f - IconNormalizer.S_ICON_RATIO) / 2f * iconSize + translationOthers);


  String flags = PrefsManager.getInstance(context).getStringRes(
          2131887818,
          "sidebar_pref_name",
          "sidebar_list_cfg");

  // Row order follows the string. A repeated key adds a second row and moves the field reference
  // to the newer view.
  String[] widgetList = flags.split(";");

  // On OS14 the weather, calendar and clock items are replaced by one "flip" item at the top
  if (Utilities.IS_OS14_LAUNCHER) {
   ArrayList<String> widgetListx = new ArrayList<>();
   boolean  fullFlip = false;
   for (int i = 0; i < widgetList.length; i ++) {
    if (TextUtils.equals("weather", widgetList[i]) ||
            TextUtils.equals("calendar", widgetList[i]) ||
            TextUtils.equals("weather_os14", widgetList[i]) ||
            TextUtils.equals("clock", widgetList[i])) {
     // Any one of these four keys sets the flag, and all four are dropped from the list.
     fullFlip = true;
    } else {
     widgetListx.add(widgetList[i]);

    }
   }

   if(fullFlip){
    // Only one "flip" is added, always at the front; for example, "weather;recent;clock" becomes
    // "flip", "recent".
    widgetListx.add(0, "flip");

   }
   widgetList = widgetListx.toArray(new String[0]);
  }


  boolean shouldAddUpdatesWidget = false;

  searchBar.setPadding((int) (posX - Utilities.pxFromDp(8, getResources().getDisplayMetrics())), 0, 0, 0);

  for (int i = 0; i < widgetList.length; i++) {

   String widgetName = widgetList[i];
   // Each row gets its own LayoutParams object, because a view owns its params and "flip" changes
   // the margins.
   LinearLayout.LayoutParams params_item = new LinearLayout.LayoutParams(
           LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
   params_item.topMargin = widgetSpacing;
   params_item.leftMargin = sidePadding;
   params_item.rightMargin = sidePadding;

   switch (widgetName) {

    case "weather":
     weatherWidget = new SidebarWeatherWidget(context);
     // The same child id is looked up in the weather, weather_os14 and recent rows; only its left
     // padding is set to posX, and its other paddings are kept.
     View layout = weatherWidget.findViewById(2131362618);
     if (layout != null) {
      layout.setPadding((int) posX, layout.getPaddingTop(), layout.getPaddingRight(), layout.getPaddingBottom());
     }

     weatherWidget.setId(2131364121);
     weatherWidget.setLayoutParams(params_item);
     container.addView(weatherWidget, params_item);
     weatherWidget.reload();
     translatedViews.add(weatherWidget);
     break;
    case "weather_os14":
     weatherView = new WeatherWidget(context);
     weatherView.setId(2131364121);
     weatherView.setLayoutParams(params_item);
     container.addView(weatherView, params_item);
     // With a saved place, the weather load runs through BackgroundTasks; without one, the widget
     // gets null forecast and data straight away.
     WeatherData.PlaceWeather currentPlace = WidgetWeatherActivity.loadPlace(
             WidgetWeatherActivity.getPrefs(getContext()), null);

     if (currentPlace != null) {
      BackgroundTasks.runWithCallback(
              new ActionRunnable(this, currentPlace, 1),
              null);

     } else {

      weatherView.updateWeather(null, null);
     }

     View contentx = weatherView.findViewById(2131362618);
     if (contentx != null) {
      contentx.setPadding((int) posX, contentx.getPaddingTop(), contentx.getPaddingRight(), contentx.getPaddingBottom());

     }

     break;

    // clockView starts ticking in loadContent and stops in pauseWidgets; this row is not added to
    // translatedViews.
    case "clock":
     LinearLayout.LayoutParams params_item2 = new LinearLayout.LayoutParams(
             LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
     params_item2.topMargin = widgetSpacing;
     params_item2.leftMargin = sidePadding;
     params_item2.rightMargin = sidePadding;

     clockView = new ClockWidget(context);
     clockView.setId(2131363104);

     clockView.setLayoutParams(params_item2);
     container.addView(clockView, params_item2);

     break;

    case "text_clock":

     clockWidget = new SidebarClockWidget(context, null);
     clockWidget.setLayoutParams(params_item);
     container.addView(clockWidget, params_item);
     clockWidget.updateTime();

     break;

    case "calendar":

     calendarWidget = new CalendarPage(context);
     calendarWidget.setId(2131362075);
     calendarWidget.setLayoutParams(params_item);
     container.addView(calendarWidget, params_item);

     calendarWidget.onUpdateWidget();

     break;


    case "news":
     // No view is added yet; the flag defers the news widget until after the spacer exists.
     shouldAddUpdatesWidget = true;
     break;

    case "flip":
     // The flip row runs the full width, while every other row keeps sidePadding on both sides.
     params_item.leftMargin = 0;
     params_item.rightMargin = 0;
     SidebarView sidebarView = new SidebarView(getContext());
     sidebarView.setLayoutParams(params_item);
     container.addView(sidebarView, params_item);
     sidebarView.onUpdateWidget();
     break;

    case "recent":

     recentAppsView = new ShortcutPanel(context);
     recentAppsView.setId(2131363758);
     recentAppsView.setLayoutParams(params_item);
     container.addView(recentAppsView, params_item);
     recentAppsView.requestRefresh();
     translatedViews.add(recentAppsView);
     View recent_apps_content = recentAppsView.findViewById(2131362618);
     if (recent_apps_content != null) {
      recent_apps_content.setPadding((int) posX, recent_apps_content.getPaddingTop(), recent_apps_content.getPaddingRight(), recent_apps_content.getPaddingBottom());
     }

   }
  }
  // A new listener is set on each build and replaces the previous one.
  searchBar.setOnClickListener(new SearchClickListener(context));

  if (shouldAddUpdatesWidget) {

   // Posted rather than added at once; the spacer is added before this runs, so the news widget
   // is inserted ahead of the spacer.
   post(() -> addNewsWidget(this, widgetSpacing, sidePadding, context));
  }
  spacerView = new View(context);
  LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
  // Posted before the spacer is added but run 2000 ms later, when the spacer's height is set to
  // the launcher's bottom inset.
  container.postDelayed(new InsetsHeightUpdater(context, spacerParams), 2000);
  container.addView(spacerView, spacerParams);
 }

    /**
     * Set by initViews; once it is true, loadContent skips the spinner branch.
     */
    boolean initialized = false;


    /**
     * The share of screen width used to work out posX in buildSidebarItems.
     */
    private static final float SIDEBAR_WIDTH_FULLSCREEN_RATIO = 0.884f;


    @Override
    public final void setInsets(Rect insets) {

    }


    /**
     * The rebuild runs on the first visibility change after needsRebuild is set, whether the
     * window is being shown or hidden.
     */
    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (needsRebuild) {
            if (container != null) {
                container.removeAllViews();
                translatedViews.clear();
                buildSidebarItems(getContext());
            }
            needsRebuild = false;
        }
    }


    /**
     * Sets translationX on all registered content views and the search bar.
     */
    public final void setContentTranslationX(float dX) {
        // Rows for the clock, text clock, calendar and flip are not in the set, so they stay in
        // place.
        for (View v : translatedViews) {
            v.setTranslationX(dX);
        }
        if (searchBar != null) {
            searchBar.setTranslationX(dX);
        }
    }


    /**
     * Only clockView is paused; loadContent starts it again.
     */
    public final void pauseWidgets() {
        if (clockView != null) clockView.stopTicking();
    }

    @Override
    public final void refresh(boolean darkTextMode) {
        if (title != null) {
            int color = darkTextMode ? Color.BLACK : Color.WHITE;
            title.setTextColor(color);
            Drawable searchIcon = title.getCompoundDrawables()[0];
            if (searchIcon != null) {
                searchIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public final void loadContent() {
        if (!initialized && loadPending) {
            loadPending = false;


            // Inflated against this view so it gets matching layout params, then attached by
            // addView, centred.
            loadingSpinner = (ProgressBar) LayoutInflater.from(getContext())
                    .inflate(2131558944,
                            this, false);
            LayoutParams spinnerLP = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            spinnerLP.gravity = Gravity.CENTER;
            addView(loadingSpinner, spinnerLP);

            BackgroundTasks.runWithCallback(
                    new TaskRunner(this, 4),
                    new ResultCallback() {
                        @Override
                        public void back(String result) {
                            // The result string is not used; ContentShower is posted 500 ms after
                            // the task reports back.
                            Runnable shower = new ContentShower(SidebarLayoutCustom.this);
                            postDelayed(shower, 500);
                        }
                    });
        }
        // These refreshes run on every call; widgets not built yet are null and skipped.
        if (recentAppsView != null) {
            recentAppsView.requestRefresh();
        }
        if (newsWidget != null) {
            newsWidget.refreshIfStale();
        }
        if (clockWidget != null) {
            clockWidget.updateTime();
        }
        if (clockView != null) {
            clockView.startTicking();
        }

    }

    /**
     * Static and run once: the initialized flag is set before any inflation, so repeated calls
     * return at once.
     */
    public static void initViews(SidebarLayoutCustom sidebarLayout) {
        if (!sidebarLayout.initialized) {
            sidebarLayout.initialized = true;

            Context context = sidebarLayout.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            boolean nightMode = SettingData.getNightModeEnable(context);
            sidebarLayout.rootView = (ConstraintLayout) inflater.inflate(
                    2131558687, sidebarLayout, false);
            DisplayMetrics dm = sidebarLayout.getResources().getDisplayMetrics();

            // The root starts hidden.
            sidebarLayout.rootView.setVisibility(GONE);
            sidebarLayout.container = sidebarLayout.rootView.findViewById(2131362862);
            sidebarLayout.searchBar = sidebarLayout.rootView.findViewById(R.id.search_bar);
            sidebarLayout.title = sidebarLayout.rootView.findViewById(2131362684);
            sidebarLayout.scrollView = sidebarLayout.rootView.findViewById(2131363437);


            ImageView settingsButton = (ImageView) sidebarLayout.rootView.findViewById(2131363672);
            settingsButton.setOnClickListener(new SearchDefaultClickListener(sidebarLayout, 4));

            Drawable searchBarBg = sidebarLayout.searchBar.getBackground();
            // Only a BlurDrawable background registers this view for colour-mode changes; the
            // current mode is applied at once so the colours are right before the first change.
            if (searchBarBg instanceof BlurDrawable) {
                BlurDrawable blurDrawable = (BlurDrawable) searchBarBg;
                blurDrawable.onColorModeChange = sidebarLayout;
                sidebarLayout.refresh(blurDrawable.darkTextMode);
            }
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // Uses 0.028 of the smaller dimension, unlike the 0.07 in buildSidebarItems. For a
            // width of 1080 that is 30 px at the sides, at least the status bar height on top, and
            // 7 px (30*0.25) at the bottom.
            int contentInset = (int) (Math.min(screenWidth, screenHeight) * 0.028f);
            int topPadding = Math.max(contentInset, UIUtil.getStatusBarHeight(context));
            sidebarLayout.paddedContent = sidebarLayout.rootView.findViewById(2131363452);
            sidebarLayout.paddedContent.setPadding(contentInset, topPadding, contentInset, (int) (contentInset * 0.25f));

            View fadeView = sidebarLayout.rootView.findViewById(2131363467);
            // The fade view starts fully transparent; the scroll listener gets it together with a
            // 20dp threshold.
            fadeView.setAlpha(0f);
            float fadeThresholdPx = Utilities.pxFromDp(20, dm);
            sidebarLayout.scrollView.setScrollViewListener(
                    new WeatherForecastScrollListener(fadeThresholdPx, fadeView));

            // Runs last, because buildSidebarItems uses the container and search bar assigned
            // above.
            sidebarLayout.buildSidebarItems(context);

        }
    }
}
