/*
 * Launcher search widget whose look follows three values read from SettingData: background style,
 * tint color and logo style. The constructor inflates the layout, wires the ripple, click and
 * voice listeners, and loads two resource-id arrays indexed by logo style. It then calls
 * refreshStyle, which hides the default, date and icon bars and shows one of them for the current
 * background style. Background styles 3 and 4 show the date bar, so attaching registers a receiver
 * for date, time and timezone changes that posts DateUpdater, and detaching undoes it. Changes to
 * the three search-bar preference keys re-run refreshStyle.
 */
package app.searchwidget;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.example.search.view.RippleView;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherKKWidgetHostView;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.setting.SearchDrawable;
import com.model.creative.launcher.setting.data.SettingData;

import java.util.Calendar;

public final class SearchWidgetView extends LauncherKKWidgetHostView implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final int DEFAULT_STATE;

    /**
     * Context from construction. openLauncherSearch, launchIntent and the listeners use it, and
     * the search and all-apps actions work only when it is a Launcher.
     */
    Context context;

    /**
     * One instance is shared by all three ripple views.
     */
    View.OnLongClickListener longClickListener = new NoOpLongClickListener();
    /**
     * Cached by refreshStyle. 3 and 4 select the date bar, 5 the icon bar, and any other value the
     * default bar. updateDate reads it to pick a date format.
     */
    private int barStyle;
    /**
     * Posts the updater instead of updating in place, so the text refresh runs through uiHandler
     * on the thread that built the view.
     */
    private final BroadcastReceiver dateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            uiHandler.post(dateUpdater);
        }
    };

    public TextView dateText;
    private DateUpdater dateUpdater;
    View dateBar;
    View defaultBar;
    /**
     * Ids from widget_apps_icons, indexed by logoStyle in step with logoIds. An entry that is not
     * a resource reads as 0.
     */
    private int[] iconIds;
    View iconBar;
    ImageView firstIcon;
    /**
     * Ids from widget_search_bar_icons, indexed by logoStyle.
     */
    private int[] logoIds;
    private int logoStyle;
    ImageView leftIcon;
    ImageView rightIcon;

    /**
     * Lets the receiver be registered only once until detach, and tells onDetachedFromWindow
     * whether unregisterReceiver is needed, since unregistering a receiver that is not registered
     * throws.
     */
    private boolean receiverRegistered;
    private RippleView ripplePrimary;
    View searchBar;
    /**
     * Layout width saved before refreshStyle can change it, so logo styles other than 2 and 3 can
     * restore it.
     */
    private int searchBarWidth;
    public TextView yearText;
    private int tintColor;
    private View voiceContainer;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread running the
     * constructor.
     */
    private Handler uiHandler;

    ImageView thirdIcon;
    ImageView secondIcon;

    static {
        DEFAULT_STATE = 0;
    }

    public SearchWidgetView(Context context) {
        super(context, null);
        this.context = context;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_site_search, this);

        // Both outer buttons and the text area all open launcher search after haptic feedback;
        // they differ only in listener class.
        RippleView rippleFacebook = (RippleView) findViewById(R.id.right_button_outer);
        rippleFacebook.setOnLongClickListener(this.longClickListener);
        rippleFacebook.setOnRippleCompleteListener(new SearchRippleListener(this, context));

        RippleView rippleInstagram = (RippleView) findViewById(R.id.text_outer);
        rippleInstagram.setOnLongClickListener(this.longClickListener);
        rippleInstagram.setOnRippleCompleteListener(new LauncherRippleListener(this, context));

        this.ripplePrimary = (RippleView) findViewById(R.id.left_button_outer);
        this.ripplePrimary.setOnLongClickListener(this.longClickListener);
        this.ripplePrimary.setOnRippleCompleteListener(new SearchRippleListener(this, context));

        this.voiceContainer = this.findViewById(R.id.voice_btn);

        this.voiceContainer.setOnClickListener(new VoiceButtonClickListener(this));

        this.uiHandler = new Handler();
        this.dateUpdater = new DateUpdater();

        this.defaultBar = this.findViewById(R.id.default_bar);
        this.dateBar = this.findViewById(R.id.days_bar);
        this.iconBar = this.findViewById(R.id.widget_icon_bar);
        this.dateText = (TextView) this.findViewById(R.id.text_view_date);
        this.yearText = (TextView) this.findViewById(R.id.text_view_year);

        this.searchBar = this.findViewById(R.id.search_bar);
        this.searchBar.setOnClickListener(new SearchBarClickListener(this));
        this.searchBarWidth = this.searchBar.getLayoutParams().width;

        // Looked up inside their containers, so these ids resolve only within the left ripple and
        // the voice views.
        this.leftIcon = (ImageView) this.ripplePrimary.findViewById(R.id.left_icon);
        this.rightIcon = (ImageView) this.voiceContainer.findViewById(R.id.voice_icon);

        this.firstIcon = (ImageView) this.findViewById(R.id.first_icon);
        this.secondIcon = (ImageView) this.findViewById(R.id.middle_img);
        this.thirdIcon = (ImageView) this.findViewById(R.id.last_img);

        // Copies the ids into a plain array so the TypedArray can be recycled right away, as it
        // must be after use.
        TypedArray logos = this.getResources().obtainTypedArray(R.array.widget_search_bar_icons);
        this.logoIds = new int[logos.length()];

        for(int i = 0; i < this.logoIds.length; ++i) {
            this.logoIds[i] = logos.getResourceId(i, 0);
        }
        logos.recycle();

        TypedArray icons = this.getResources().obtainTypedArray(R.array.widget_apps_icons);
        this.iconIds = new int[icons.length()];

        for(int i = 0; i < this.iconIds.length; ++i) {
            this.iconIds[i] = icons.getResourceId(i, 0);
        }
        icons.recycle();

        // The icon-bar views may be absent from the layout, so each listener is attached only when
        // its view was found.
        if(this.thirdIcon != null) {
            this.thirdIcon.setOnClickListener(new AllAppsClickListener(this));
        }

        if(this.firstIcon != null) {
            this.firstIcon.setOnClickListener(new SearchBarClickListener(this));
        }

        if(this.secondIcon != null) {
            this.secondIcon.setOnClickListener(new VoiceClickListener(this));
        }

        // Runs last because it reads the views and both id arrays set up above.
        this.refreshStyle();
    }

    /**
     * Does nothing unless the context is a Launcher. Otherwise it first moves recent apps to the
     * search page, then starts search with no initial query and no extra bundle.
     */
    static void openLauncherSearch(SearchWidgetView widgetView, Context context) {
        if(context instanceof Launcher) {
            Launcher launcher = (Launcher) context;

            launcher.setRecentAppsToSearchPage();
            launcher.startSearch((String) null, false, (Bundle) null, true);
        }
    }

    /**
     * Sends a web-search voice intent limited to the package of the global search activity. If
     * that throws ActivityNotFoundException, it retries with no package and shows the
     * activity_not_found toast when the retry throws or returns false.
     */
    public final void startVoiceSearch() {
        try {
            ComponentName componentName = ((SearchManager) context.getSystemService(Context.SEARCH_SERVICE))
                    .getGlobalSearchActivity();
            Intent intent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A null component means no global search activity is set, so the intent stays open to
            // any handler.
            if(componentName != null) {
                intent.setPackage(componentName.getPackageName());
            }

            this.launchIntent((View) null, intent, "onClickVoiceButton");
        } catch(ActivityNotFoundException exception) {
            Intent intent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            boolean flag = false;

            try {
                flag = this.launchIntent((View) null, intent, "onClickVoiceButton");
            } catch(ActivityNotFoundException notFoundException) {
            }

            if(!flag) {
                Toast.makeText(this.context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Does nothing when dateBar is missing. Otherwise it hides all three bars first, so each
     * branch below only has to show one, and it re-reads the settings on every call.
     */
    public final void refreshStyle() {
        if(this.dateBar != null) {
            this.dateBar.setVisibility(View.GONE);
            this.iconBar.setVisibility(View.GONE);
            this.defaultBar.setVisibility(View.GONE);
            this.barStyle = SettingData.getSearchBarBg(this.getContext());
            this.tintColor = SettingData.getSearchBarColor(this.getContext());
            this.logoStyle = SettingData.getSearchBarLogo(this.getContext());
            // Background built from the three settings. The default bar and the date-bar search
            // field use it.
            SearchDrawable searchDrawable = new SearchDrawable(this.getContext(), this.barStyle, this.tintColor, this.logoStyle);
            View searchDrawable1;
            // Styles 3 and 4 show the date bar with a resized search field, style 5 shows the icon
            // bar, and any other style shows the default bar.
            if(this.barStyle != 3 && this.barStyle != 4) {
                if(this.barStyle == 5) {
                    // Checked against both arrays. When logoStyle is out of range the icon
                    // backgrounds keep their old drawables, but the icon bar is still shown.
                    if(this.logoStyle < this.logoIds.length && this.logoStyle < this.iconIds.length) {
                        Drawable appDrawable1 = ContextCompat.getDrawable(this.context, this.logoIds[this.logoStyle]);
                        Drawable logoDrawable = ContextCompat.getDrawable(this.context, this.iconIds[this.logoStyle]);
                        // Logo styles 0 and 2 use the drawables untinted, with
                        // clipboard_dynamic_widget_right last. Every other logo style tints all
                        // three with tintColor, with widget_last_corner last.
                        if(this.logoStyle != 0 && this.logoStyle != 2) {
                            Drawable drawable3 = ContextCompat.getDrawable(this.context, R.drawable.widget_last_corner);
                            this.firstIcon.setBackgroundDrawable(wrapAndSetTint(appDrawable1, this.tintColor));
                            this.secondIcon.setBackgroundDrawable(wrapAndSetTint(logoDrawable, this.tintColor));
                            this.thirdIcon.setBackgroundDrawable(wrapAndSetTint(drawable3, this.tintColor));
                        } else {
                            Drawable drawable1 = ContextCompat.getDrawable(this.context, R.drawable.clipboard_dynamic_widget_right);
                            this.firstIcon.setBackgroundDrawable(appDrawable1);
                            this.secondIcon.setBackgroundDrawable(logoDrawable);
                            this.thirdIcon.setBackgroundDrawable(drawable1);
                        }
                    }

                    searchDrawable1 = this.iconBar;
                } else {
                    // In this branch logoStyle must be below the lengths of both arrays, because
                    // the icon lookups below are not bounds-checked.
                    if(this.defaultBar != null) {
                        this.defaultBar.setVisibility(View.VISIBLE);
                        this.defaultBar.setBackgroundDrawable(searchDrawable);
                    }

                    if(this.leftIcon != null) {
                        // Logo style 4 swaps the logo for page_widget_search.
                        int resource = this.logoStyle == 4 ? R.drawable.page_widget_search : this.logoIds[this.logoStyle];
                        this.leftIcon.setImageResource(resource);
                    }

                    if(this.rightIcon != null) {
                        this.rightIcon.setImageResource(this.iconIds[this.logoStyle]);
                    }

                    // Returns early because the default bar was already shown above; the
                    // setVisibility after the branches serves only the date and icon bars.
                    return;
                }
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.searchBar.getLayoutParams();
                // Logo styles 2 and 3 narrow the search bar to 100dp; other styles keep the layout width.
                if(this.logoStyle >= 2 && this.logoStyle <= 3) {
                    layoutParams.width = Utilities.pxFromDp(100.0F, this.getResources().getDisplayMetrics());
                } else {
                    layoutParams.width = this.searchBarWidth;
                }

                // barStyle is already updated, so updateDate picks the format for the new style
                // before the bar is shown.
                this.updateDate();
                this.searchBar.setBackgroundDrawable(searchDrawable);
                searchDrawable1 = this.dateBar;
            }

            searchDrawable1.setVisibility(View.VISIBLE);
        }

    }

    /**
     * mutate gives this drawable its own state before wrapping, so the tint does not spread to
     * other users of the same resource.
     */
    static Drawable wrapAndSetTint(Drawable drawable, int color) {
        Drawable drawable1 = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable1, color);
        return drawable1;
    }

    /**
     * Reads the background style fresh from SettingData, since barStyle may be stale. For styles 3
     * and 4 it posts one immediate date update and registers the receiver once. The preference
     * listener is registered on every attach.
     */
    @Override
    protected final void onAttachedToWindow() {
        if (SettingData.getSearchBarBg(this.getContext()) == 3
                || SettingData.getSearchBarBg(this.getContext()) == 4) {
            if (this.uiHandler != null && this.dateUpdater != null) {
                this.uiHandler.post(this.dateUpdater);
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.DATE_CHANGED");
            intentFilter.addAction("android.intent.action.TIME_SET");
            intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
            if (!this.receiverRegistered) {
                // With a null permission any sender can deliver these broadcasts, and onReceive
                // runs on the view's handler.
                this.getContext().registerReceiver(this.dateReceiver, intentFilter, null, this.getHandler());
                this.receiverRegistered = true;
            }
        }

        PreferenceManager.getDefaultSharedPreferences(this.context).registerOnSharedPreferenceChangeListener(this);
        super.onAttachedToWindow();
    }

    /**
     * Undoes what attach and preference changes set up: the receiver if registered, any pending
     * DateUpdater post, and the preference listener.
     */
    @Override
    protected final void onDetachedFromWindow() {
        if(this.receiverRegistered) {
            this.getContext().unregisterReceiver(this.dateReceiver);
            this.receiverRegistered = false;
        }

        if(this.uiHandler != null && this.dateUpdater != null) {
            this.uiHandler.removeCallbacks(this.dateUpdater);
        }

        PreferenceManager.getDefaultSharedPreferences(this.context).unregisterOnSharedPreferenceChangeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Calendar fields 1, 2, 5 and 7 are YEAR, MONTH (zero-based, hence the +1), DAY_OF_MONTH and
     * DAY_OF_WEEK (Sunday is 1). For a Wednesday in March, month is 3, which reads monthString[2],
     * and weekDay is 4, which reads weekString[3]. So the week arrays need seven entries and the
     * month arrays twelve.
     */
    private void updateDate() {
        String dayString = null;
        String yearString = null;
        Calendar instance = Calendar.getInstance();
        int year = instance.get(1);
        int month = instance.get(2) + 1;
        int day = instance.get(5);
        int weekDay = instance.get(7);
        // Style 3 gives dateText the month name and day, and yearText the weekday and year.
        if (this.barStyle == 3) {
            String[] weekString = this.getResources().getStringArray(R.array.widget_week_cn);
            String[] monthString = this.getResources().getStringArray(R.array.short_month);
            dayString = String.format(this.getResources().getString(R.string.day), monthString[month - 1], day);
            yearString = String.format(this.getResources().getString(R.string.week_year), weekString[weekDay - 1], year);
        } else if (this.barStyle == 4) {
            String[] weekString = this.getResources().getStringArray(R.array.short_week);
            String[] monthString = this.getResources().getStringArray(R.array.widget_month);
            dayString = String.format(this.getResources().getString(R.string.week_day), weekString[weekDay - 1], day);
            yearString = String.format(this.getResources().getString(R.string.year_month), year, monthString[month - 1]);
        }

        // For any other style both strings stay null, which clears the texts.
        this.dateText.setText(dayString);
        this.yearText.setText(yearString);
        this.dateText.setTextColor(this.tintColor);
        this.yearText.setTextColor(this.tintColor);
    }

    /**
     * Adds NEW_TASK because the context need not be an Activity. Returns true only when
     * startActivity returns normally. A SecurityException shows a toast and logs, and a
     * NullPointerException is printed; both return false. ActivityNotFoundException is not caught
     * and reaches the caller, and startVoiceSearch relies on that for its retry.
     */
    final boolean launchIntent(View view, Intent intent, Object tag) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean isSuccess = false;

        try {
            this.context.startActivity(intent);
            isSuccess = true;
        } catch (SecurityException securityException) {
            Toast.makeText(this.context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e("SearchWidgetView", "Launcher does not have the permission to launch " + intent + ". Make sure to create a MAIN intent-filter for the corresponding activity" +
                    " or use the exported attribute for this activity. " + "tag="
                    + tag + " intent=" + intent, securityException);
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * Called only while the view is attached, because the listener exists only between attach and
     * detach. Any receiver registered here is therefore still removed by onDetachedFromWindow.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals(key, "pref_search_bar_background")
                || TextUtils.equals(key, "pref_search_bar_color")
                || TextUtils.equals(key, "pref_search_bar_logo")) {
            this.refreshStyle();
            // Switching into a date style registers the receiver late. Switching out leaves it
            // registered until detach.
            if ((this.barStyle == 3 || this.barStyle == 4) && !this.receiverRegistered) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.DATE_CHANGED");
                intentFilter.addAction("android.intent.action.TIME_SET");
                intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
                this.getContext().registerReceiver(this.dateReceiver, intentFilter, null, this.getHandler());
                this.receiverRegistered = true;
            }
        }
    }

    /**
     * Posted by attach and by the receiver. Each run re-reads the clock through updateDate.
     */
    final class DateUpdater implements Runnable {
        @Override
        public final void run() {
            SearchWidgetView.this.updateDate();
        }
    }

    /**
     * Returns false so long presses on the ripple views are not consumed.
     */
    static final class NoOpLongClickListener implements View.OnLongClickListener {
        @Override
        public final boolean onLongClick(View v) {
            return false;
        }
    }
}
