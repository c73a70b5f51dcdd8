/*
 * Shows a two-choice radio selector for the home screen style and stores the choice as the boolean
 * "pref_disable_allapps" through PrefsManager. onCreateView looks up the two row containers and
 * their radio buttons, sets the initial check from SettingData.isDisableAllApps, and registers
 * this object as the click listener on all four views. onBindView applies the same check on each
 * bind, so it relies on onCreateView having filled the button fields first. onClick checks the
 * chosen button, unchecks the other, and writes true for the desktop choice or false for the
 * drawer choice.
 */
package com.model.creative.launcher.setting.sub;

import android.content.Context;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.data.SettingData;

import app.prefs.PrefsManager;

public class HomeStylePreference extends Preference implements View.OnClickListener {
    
    /**
     * These four fields are set in onCreateView and read by onBindView and onClick.
     */
    private ViewGroup homeScreenDesktop;
    private ViewGroup homeScreenDrawer;
    private RadioButton homeScreenDrawerButton;
    private RadioButton homeScreenDesktopButton;
    
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The drawer button is the default choice. The desktop button is used when all-apps is
        // disabled.
        RadioButton homescreenButton = homeScreenDrawerButton;
        if (SettingData.isDisableAllApps(getContext()))
            homescreenButton = homeScreenDesktopButton;
        homescreenButton.setChecked(true);
    }
    
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        homeScreenDesktop = (ViewGroup) view.findViewById(R.id.homescreen_desktop);
        homeScreenDrawer = (ViewGroup) view.findViewById(R.id.homescreen_button);
        homeScreenDrawerButton = (RadioButton) view.findViewById(R.id.homeScreenDrawerButton);
        homeScreenDesktopButton = (RadioButton) view.findViewById(R.id.homeScreenDesktopButton);
        
        // This is the same initial choice as onBindView, so the row shows the stored style before
        // the first bind.
        RadioButton homescreenButton = homeScreenDrawerButton;
        if (SettingData.isDisableAllApps(getContext()))
            homescreenButton = homeScreenDesktopButton;
        homescreenButton.setChecked(true);
        
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.homeScreenRadioGroup);
        
        // The whole row and its button are both listened to, so tapping anywhere on a choice
        // selects it.
        homeScreenDesktop.setOnClickListener(this);
        homeScreenDesktopButton.setOnClickListener(this);
        homeScreenDrawer.setOnClickListener(this);
        homeScreenDrawerButton.setOnClickListener(this);
        
        // In night mode the row background is recolored.
        if (SettingData.getNightModeEnable(getContext()))
            view.setBackgroundColor(getContext().getResources().getColor(2131100131));
        
        return view;
    }
    
    @Override
    public void onClick(View view) {
        // A click counts for a choice when it lands on that choice's container or on its radio
        // button.
        if (homeScreenDrawer == view || homeScreenDrawerButton == view) {
            homeScreenDrawerButton.setChecked(true);
            // The other button is cleared explicitly, because these buttons are not handled
            // through the radio group.
            homeScreenDesktopButton.setChecked(false);
            Context context = getContext();
            Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
            // Writing false enables the app drawer, which matches the drawer button checked above.
            PrefsManager.getInstance(context).setBooleanTracked(PrefsManager.prefsName(context), "pref_disable_allapps", false);
        } else if (homeScreenDesktop == view || homeScreenDesktopButton == view) {
            homeScreenDrawerButton.setChecked(false);
            homeScreenDesktopButton.setChecked(true);
            Context context = getContext();
            Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
            // Writing true disables all-apps, which matches the desktop choice.
            PrefsManager.getInstance(context).setBooleanTracked(PrefsManager.prefsName(context), "pref_disable_allapps", true);
        }
    }
    
    public HomeStylePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public HomeStylePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
