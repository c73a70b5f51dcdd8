/*
 * Footer preference row that wires up its rate and share buttons and, on iOS-style builds, pads
 * the feedback block so it clears an on-screen navigation bar. onBindView keeps the row's parent
 * view and hands the bound view to initView, which looks up each widget by id and skips any the
 * layout lacks. The rate button opens a dialog sized from the screen width that offers
 * remind-later, rate and close. The share button hands off to AppUtil.shareApp.
 */
package com.model.creative.launcher.setting.sub;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.dialog.MaterialDialog;
import com.model.creative.launcher.setting.pref.BaseSettingActivity;
import com.model.creative.launcher.util.AppUtil;
import com.model.creative.ripple.layout.RippleView;

import common.ContextActions;

public class FootMenuPreference extends Preference {
    /**
     * Fixed at 0 by the static initializer at the end of the class.
     */
    public static final int defaultValue;
    private View mContentView;

    public FootMenuPreference(Context context) {
        super(context);
    }

    public FootMenuPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FootMenuPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void onBindView(View view) {
        super.onBindView(view);
        // A NullPointerException anywhere during binding is swallowed, which can leave the row
        // only partly wired.
        try {
            mContentView = (View) view.getParent();
            initView(view);
        } catch (NullPointerException ex) {

        }
    }

    private void initView(View view) {
        if (Utilities.IS_IOS_LAUNCHER) {
            LinearLayout linearTheme = view.findViewById(R.id.feedBack);
            if (linearTheme != null) {
                Context context = getContext();
                // A navigation bar is assumed when the device has neither a permanent menu key nor
                // a back key. A NoSuchMethodError leaves its flag false, which counts toward
                // assuming a bar.
                boolean hasMenuKey = false;
                try {
                    hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
                } catch (NoSuchMethodError e) {
                }
                boolean hasBackKey = false;
                try {
                    hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                } catch (NoSuchMethodError e) {
                }
                boolean hasNavBar = !(hasMenuKey || hasBackKey);
                if (hasNavBar) {
                    // Only the bottom padding changes, to 40dp converted to pixels; the other
                    // sides keep their values.
                    linearTheme.setPadding(linearTheme.getPaddingLeft(), linearTheme.getPaddingTop(), linearTheme.getPaddingRight(), Utilities.pxFromDp(40.0f, getContext().getResources().getDisplayMetrics()));
                }
            }
        }
        RippleView rippleRate = view.findViewById(R.id.button_rate);
        if (rippleRate != null)
            rippleRate.setOnCompleteListener(new RippleView.OnCompleteListener() {
                // Runs after the ripple animation completes, not at the moment of touch.
                @Override
                public final void onComplete() {
                    Context context = getContext();
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    // Casts the preference's context to Activity, so the row must be hosted
                    // directly by an activity.
                    LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
                    View dialoglayout = layoutInflater.inflate(R.layout.rateus_dilalog, null);
                    int width = wm.getDefaultDisplay().getWidth();

                    RelativeLayout mbackground = dialoglayout.findViewById(R.id.background_rateus);
                    LinearLayout mbutton_root_view = dialoglayout.findViewById(R.id.button_root_view);
                    TextView mlater_button = dialoglayout.findViewById(R.id.later_button);
                    TextView rate_txt = dialoglayout.findViewById(R.id.go_market_button);

                    ImageView mclose_button = dialoglayout.findViewById(R.id.close_button);
                    // The card is a square 90% of the screen width, and the button strip takes 14%
                    // of its height. Example: a width of 1080 gives a 972x972 card and a 136px
                    // strip.
                    mbackground.getLayoutParams().width = ((int) (width * 0.9F));
                    mbackground.getLayoutParams().height = ((int) (width * 0.9F));
                    mbutton_root_view.getLayoutParams().height = ((int) (mbackground.getLayoutParams().height * 0.14F));

                    final MaterialDialog dialog = new MaterialDialog(context);
                    dialog.setView(dialoglayout);
                    mlater_button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Schedules a later reminder through ContextActions.remindLater, then
                            // closes the dialog.
                            ContextActions.remindLater(context);
                            dialog.dismiss();
                        }
                    });

                    rate_txt.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            LauncherSetting.rate(context);
                            dialog.dismiss();
                        }
                    });

                    mclose_button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    dialog.removeBackground();
                }
            });
        RippleView ripplel_share = view.findViewById(R.id.button_share);
        if (ripplel_share != null)
            ripplel_share.setOnCompleteListener(new RippleView.OnCompleteListener() {
                @Override
                public final void onComplete() {
                    AppUtil.shareApp(getContext());
                }
            });

        // Before Lollipop, in night mode on iOS-style builds, the row gets the bgcolor drawable;
        // in every other case it keeps the layout's background.
        if (!Utilities.ATLEAST_LOLLIPOP && view.getContext() instanceof BaseSettingActivity) {
            if (Utilities.IS_IOS_LAUNCHER) {
                if (((BaseSettingActivity) view.getContext()).isNightMode) {
                    view.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.bgcolor));
                }
            }
        }
    }

    static {
        defaultValue = 0;
    }
}
