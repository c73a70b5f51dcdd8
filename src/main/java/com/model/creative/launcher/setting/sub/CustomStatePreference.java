/*
 * A two-button row that switches the app's night mode. onCreateView inflates its own layout in
 * place of the default one and checks the button that matches the stored setting. It then listens
 * for changes on the right button. A change restarts the hosting DisplayPreActivity when one has
 * been set, and saves the new value. When night mode is turned off during its scheduled period
 * with the regular schedule on, it also records the day and shows a toast. setDisplayPreActivity
 * must be called before the user toggles, or the restart and schedule steps are skipped.
 */
package com.model.creative.launcher.setting.sub;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.setting.pref.BaseSettingActivity;
import com.model.creative.launcher.setting.pref.DisplayPreActivity;

import java.util.Calendar;

import app.prefs.PrefsManager;

public class CustomStatePreference extends Preference {
    Context mContext;
    RadioButton mLeftButton;
    RadioButton mRightButton;
    View viewGroup;

    DisplayPreActivity displayPreActivity;

    @Override
    protected final View onCreateView(ViewGroup parent) {
        // The view built by super is discarded. The row returned is the separately inflated layout
        // below.
        super.onCreateView(parent);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout params from the XML are not applied.
        viewGroup = inflater.inflate(2131558839, null);
        mLeftButton = (RadioButton) viewGroup.findViewById(2131362363);
        mRightButton = (RadioButton) viewGroup.findViewById(2131362362);

        boolean isNightMode = SettingData.getNightModeEnable(mContext);

        // The right button stands for night mode and the left for day mode, and exactly one starts
        // checked.
        if (isNightMode) {
            mRightButton.setChecked(true);
            mLeftButton.setChecked(false);
        } else {
            mLeftButton.setChecked(true);
            mRightButton.setChecked(false);
        }

        // Only the right button has a listener, and its isChecked value is taken directly as the
        // new night-mode setting.
        mRightButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (displayPreActivity != null) {
                    // reStart runs before the new value is saved.
                    displayPreActivity.reStart();
                }
                SettingData.setNightModeEnable(mContext, isChecked);

                // All four conditions must hold: the toggle turned night mode off, an activity is
                // attached, the current time falls in the scheduled period, and the regular
                // schedule is enabled.
                if (!isChecked && displayPreActivity != null && displayPreActivity.isEffectiveTime()
                        && displayPreActivity.mNightModeRegular) {

                    // Remember the day the night mode was turned off by hand
                    PrefsManager.getInstance(mContext).setInt(Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                            PrefsManager.prefsName(mContext), "pref_night_mode_regular_tag");

                    Toast.makeText(mContext, "Night mode will turn on at the next available time.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Before Lollipop, a night-mode BaseSettingActivity gets a fixed background on the whole
        // row, since the theme does not supply one there.
        if (!Utilities.ATLEAST_LOLLIPOP) {
            if (mContext instanceof BaseSettingActivity) {
                if (((BaseSettingActivity) mContext).isNightMode) {
                    viewGroup.setBackgroundDrawable(mContext.getResources().getDrawable(2131232432));
                }
            }
        }
        return viewGroup;
    }

    public final void setDisplayPreActivity(DisplayPreActivity displayPreActivity) {
        this.displayPreActivity = displayPreActivity;
    }

    public CustomStatePreference(Context context) {
        this(context, null);
    }

    public CustomStatePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomStatePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }
}
