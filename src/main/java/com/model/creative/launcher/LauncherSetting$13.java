/*
 * Handles a click by showing a Material dialog built from a custom layout. Its positive button is
 * wired to DialogTargetClickListener with mode 2, and its negative button only cancels. After
 * showing the dialog, it fills an edit field in the dialog's window with a timestamp. In night
 * mode it also recolours one text view. It returns false.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.data.SettingData;

import java.util.Calendar;

    final class LauncherSetting$13
      implements Preference.OnPreferenceClickListener
    {
        final LauncherSetting launcherSetting;

        LauncherSetting$13(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference)
        {
            CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(launcherSetting);
            // Title, layout and button IDs are compiled resource values, used as given.
            int title = 2131887450;
            // The positive button passes 2 to DialogTargetClickListener. A null negative listener
            // means cancel simply dismisses the dialog.
            builder.setTitle(title).setView(2131558575).setPositiveButton(2131886366, new DialogTargetClickListener(launcherSetting, 2)).setNegativeButton(R.string.cancel, null);
            // The views are looked up through the shown dialog's window decor view, so this must
            // happen after show().
            View decorView = builder.show().getWindow().getDecorView();
            if (decorView != null)
            {
                // prefill the name field with the current date and time
                ((EditText)decorView.findViewById(2131362010)).setText(DateFormat.format("yyyy-MM-dd_kk-mm-ss", Calendar.getInstance()));
                TextView textView = (TextView)decorView.findViewById(2131363841);
                boolean nightMode = SettingData.getNightModeEnable(this.launcherSetting);
                // Only night mode changes the colour. Otherwise the text view keeps whatever
                // colour the layout sets.
                if (nightMode)
                {
                    int color = -1;
                    textView.setTextColor(color);
                }
            }
            return false;
        }
    }
