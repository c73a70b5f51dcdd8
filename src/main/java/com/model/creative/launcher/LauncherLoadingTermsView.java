/*
 * A full-screen terms-of-use gate that sits over the launcher's drag layer until the user taps the
 * agree button. The host activity calls setLauncher, setBrother and setSlidingMenuView before that
 * tap, since the agree and exit handlers use these fields. setBrother hides the drag layer.
 * Agreeing starts the first-run guide and hides this view, then shows the drag layer again and
 * re-enables the sliding menu. It also clears the first-run flag and picks page indicator and
 * label colors from the wallpaper on a background thread. The detail text holds two clickable
 * links that open HelpActivity with different extras, and the exit label finishes the activity.
 */
package com.model.creative.launcher;

import android.app.Activity;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import app.util2.BackgroundExecutor;

import com.example.search.view.RippleView;
import com.model.creative.launcher.guide.QuickSettingActivity;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.AutoChangeColorUtil;
import com.model.creative.launcher.util.HelpActivity;
import com.model.creative.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflated from XML through the two-argument constructor, so the child view fields stay null until
 * onFinishInflate runs.
 */
public class LauncherLoadingTermsView extends RelativeLayout {
    /**
     * Passed as both animation ids to overridePendingTransition; an id of 0 means the guide
     * activity opens with no transition animation.
     */
    public static final int DEFAULT_STATE = 0;
    Activity mLauncher;
    /**
     * The view kept hidden while the terms are shown and made visible again after the user agrees.
     */
    View brother;
    /**
     * May be null. It is re-enabled only when brother is also set, because that check encloses it.
     */
    SlidingMenu mSlidingMenu;

    private View logo;
    private RippleView go;
    private TextView detail;
    private TextView exit;

    public LauncherLoadingTermsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /** The terms button's listener; StartupRunnable reads the view from it once the terms are agreed to. */
    abstract class TermsAgreeListener implements RippleView.OnRippleCompleteListener {
        final LauncherLoadingTermsView termsView = LauncherLoadingTermsView.this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        logo = findViewById(R.id.terms_logo);
        go = findViewById(R.id.terms_go);
        // Draws the agree button at 90% of its laid-out size in both directions.
        go.setScaleX(0.9f);
        go.setScaleY(0.9f);
        TextView title = findViewById(R.id.terms_title);
        detail = findViewById(R.id.terms_detail);
        exit = findViewById(R.id.terms_exit);
        exit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        go.setOnRippleCompleteListener(new TermsAgreeListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Queued on the background executor before any guide activity is started.
                BackgroundExecutor.execute(new StartupRunnable(this, 0));
                long d = 0;
                if (Utilities.IS_IOS_LAUNCHER) {
                    // mLauncher must be a Launcher on this branch, or the cast throws.
                    if (((Launcher)mLauncher).mSidebarGuide != null) {
                        ((Launcher)mLauncher).mSidebarGuide.setVisibility(View.VISIBLE);
                    }
                    Intent i = new Intent(mLauncher, IOSGuideActivity.class);
                    mLauncher.startActivityForResult(i, 1633);
                    mLauncher.overridePendingTransition(DEFAULT_STATE, DEFAULT_STATE);
                    // Only the iOS-style branch delays the hide, by 500 ms. With d left at 0, the
                    // other branches hide on the next pass of the handler's queue.
                    d = 500;
                } else if (Utilities.IS_XDROID_LAUNCHER) {
                    mLauncher.startActivity(new Intent(mLauncher, QuickSettingActivity.class));
                }
                // The Handler binds to the looper of the thread running onComplete, so the
                // visibility changes below run on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.GONE);
                        if (LauncherLoadingTermsView.this.brother != null) {
                            LauncherLoadingTermsView.this.brother.setVisibility(VISIBLE);
                            if (LauncherLoadingTermsView.this.mSlidingMenu != null) {
                                LauncherLoadingTermsView.this.mSlidingMenu.setSlidingEnabled(true);
                            }
                        }
                    }
                }, d);
                // Cleared right away rather than after the delayed hide, so the flag is already
                // off when the view disappears.
                SettingData.setIsFirstRunWelcome(getContext(), false);
                // Runs off the calling thread because updateThemeColor reads the wallpaper and
                // builds a Palette.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        LauncherLoadingTermsView.this.updateThemeColor();
                    }
                });
            }
        });
        String detailText = getContext().getResources().getString(R.string.terms_security);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(detailText);
        // The link spans exactly the five characters of "Terms". For "Read our Terms and Privacy",
        // indexOf gives 9, so the span covers 9 to 14.
        int startTerms = detailText.indexOf("Terms");
        int endTerms = startTerms + 5;
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), HelpActivity.class);
                intent.putExtra("show_or_hide_title", 101);
                // The two links send the same title extra and differ only in this value, 206 here
                // and 205 for the Privacy link.
                intent.putExtra("switch_webview_select", 206);
                getContext().startActivity(intent);
            }
        }, startTerms, endTerms, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), startTerms, endTerms, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new UnderlineSpan(), startTerms, endTerms, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int startPrivacy = detailText.indexOf("Privacy");
        // Seven characters, the length of "Privacy". In the example above it starts at 19 and ends
        // at 26.
        int endPrivacy = startPrivacy + 7;
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), HelpActivity.class);
                intent.putExtra("show_or_hide_title", 101);
                intent.putExtra("switch_webview_select", 205);
                getContext().startActivity(intent);
            }
        }, startPrivacy, endPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), startPrivacy, endPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new UnderlineSpan(), startPrivacy, endPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        detail.setMovementMethod(LinkMovementMethod.getInstance());
        detail.setText(spannableStringBuilder);
        exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the terms closes the whole host activity instead of dismissing this
                // view.
                mLauncher.finish();
            }
        });
    }

    // Derives page indicator, label and weather icon colors from the wallpaper's brightness.
    void updateThemeColor() {
        // Works only with automatic color mode on and night mode off; otherwise no setting is
        // touched.
        if (SettingData.getColorModeAuto(getContext()) && !SettingData.getNightModeEnable(getContext())) {
            try {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
                // On API 27 and later, the system wallpaper's primary color becomes a one-swatch
                // palette with a population of 5.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    WallpaperColors colors = wallpaperManager.getWallpaperColors(
                            WallpaperManager.FLAG_SYSTEM);
                    if (colors != null) {
                        Color color = colors.getPrimaryColor();
                        List<Palette.Swatch> swatches
                                = new ArrayList<>();
                        Palette.Swatch swatch
                                = new Palette.Swatch(
                                color.toArgb(),
                                5);
                        swatches.add(swatch);
                        AutoChangeColorUtil.mWallpaperPalette = new Palette.Builder(swatches).generate();
                    }
                }
                // mWallpaperPalette is a static field of AutoChangeColorUtil. A palette left by an
                // earlier call therefore also skips this bitmap path.
                if (AutoChangeColorUtil.mWallpaperPalette == null) {
                    // If the wallpaper drawable is not a BitmapDrawable, the exception is caught
                    // below and the palette keeps its previous value.
                    Bitmap bitmap = ((BitmapDrawable) wallpaperManager.getDrawable()).getBitmap();
                    if (bitmap == null ||bitmap.isRecycled()) {
                        AutoChangeColorUtil.mWallpaperPalette = null;
                    } else {
                        // clearFilters keeps every color in the bitmap, so no swatch is dropped by
                        // the default filters.
                        Palette.Builder builder = Palette.from(bitmap).clearFilters();
                        AutoChangeColorUtil.mWallpaperPalette = builder.generate();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Palette p = AutoChangeColorUtil.mWallpaperPalette;
            if (p != null) {
                final String wallpaperIsLight;
                // Only a super-light palette counts as light; every other palette is stored as
                // "false".
                if (AutoChangeColorUtil.isSuperLight(p)) {
                    wallpaperIsLight = "true";
                } else {
                    AutoChangeColorUtil.isSuperDark(p);
                    wallpaperIsLight = "false";
                }
                String final_setting_string = PreferenceManager.getDefaultSharedPreferences(getContext())
                        .getString("pref_wallpaper_is_light", null);
                // When the stored string already matches, the method returns and rewrites nothing.
                // A null stored value, meaning none saved yet, falls through and applies the
                // colors.
                if (final_setting_string != null && final_setting_string.equals(wallpaperIsLight)) {
                    return;
                }
                Context context;
                Resources resources;
                int res;
                // A light wallpaper gets the blue indicator and a weather icon flag of true. A
                // dark one gets white and false.
                if (wallpaperIsLight.equals("true")) {
                    SettingData.setWeatherIcon(LauncherApplication.getContext(), true);
                    context = getContext();
                    resources = getResources();
                    res = R.color.workspace_page_indicator_blue;
                } else {
                    SettingData.setWeatherIcon(LauncherApplication.getContext(), false);
                    context = getContext();
                    resources = getResources();
                    res = R.color.workspace_page_indicator_white;
                }
                // The page indicator and the desktop icon labels get the same color resource.
                SettingData.setPageIndicatorColor(resources.getColor(res), context);
                context = getContext();
                SettingData.setDesktopIconLabelColor(getResources().getColor(res), context);
                // The drawer style is set to "Dark" on both the light and dark branches.
                SettingData.setDrawerBgColorStyle(getContext(), "Dark");
                // The light or dark string is saved last, after all the colors have been written.
                SettingData.setWallpaperIsLight(getContext(), wallpaperIsLight);
            }
        }
    }

    public void setBrother(DragLayer brother) {
        this.brother = brother;
        // The drag layer is hidden as soon as it is attached and stays hidden until the agree
        // button is tapped.
        brother.setVisibility(View.GONE);
    }

    public void setLauncher(Activity launcher) {
        // Must be set before either button is tapped; the agree and exit handlers call methods on
        // it without a null check.
        this.mLauncher = launcher;
    }

    public void setSlidingMenuView(SlidingMenu s) {
        this.mSlidingMenu = s;
    }
}
