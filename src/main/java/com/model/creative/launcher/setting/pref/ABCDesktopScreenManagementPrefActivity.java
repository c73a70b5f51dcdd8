/*
 * Shows the desktop screen management settings from an XML preference resource. The lock-desktop
 * row gets a listener that reports every click as handled and does nothing else. The how-to row
 * opens a dialog whose title and message come from string resources. Pause and resume are reported
 * to the analytics agent.
 */
package com.model.creative.launcher.setting.pref;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.model.creative.launcher.Utilities;
import com.umeng.analytics.MobclickAgent;

public class ABCDesktopScreenManagementPrefActivity extends BaseSettingActivity {
  public static final int initialCode =
      0;

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    addPreferencesFromResource(2132082726);
    // The result is cast to CheckBoxPreference, so a preference of another type under this key
    // would throw ClassCastException.
    Preference findPreference = (CheckBoxPreference) findPreference("pref_desktop_lock_desktop");
    if (findPreference != null) {
      findPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public final boolean onPreferenceClick(Preference preference) {
          return true;
        }
      });
    }
    Preference findPreference2 = findPreference("pref_desktop_how_to_add_desktop");
    if (findPreference2 != null) {
      findPreference2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public final boolean onPreferenceClick(Preference preference) {
          // The dialog is built through Utilities.generateMDBuilder and has no buttons set here.
          Utilities.generateMDBuilder(ABCDesktopScreenManagementPrefActivity.this).setTitle(2131887316).setMessage(2131887315).show();
          return true;
        }
      });
    }
  }

  @Override
  protected final void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected final void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }
}
