/*
 * Builds the security and privacy settings screen from an XML preference resource and connects its
 * rows to pattern-lock, app-picker and hidden-apps screens. Click listeners set up in onCreate
 * launch those screens with request codes, and onActivityResult matches the same codes when they
 * return. 1101 leads from a confirmed unlock to the hidden-apps list, and 1107 leads from a
 * confirmed app-lock pattern to the app picker. 68 and 71 store the returned app lists as strings
 * in preferences. The four preference fields are looked up once in onCreate and cleared in
 * onDestroy, so they are only usable between those two calls.
 */
package com.model.creative.launcher.setting.pref;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.creative.launcher.R;
import com.model.creative.launcher.ABCChoseAppsActivity;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.hide.HideAppsShowActivity;
import com.model.creative.launcher.locker.ChooseLockPattern;
import com.model.creative.launcher.locker.UnlockPatternActivity;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import app.prefs.PrefsManager;

public class ABCCommonSecurityAndPrivacyPrefActivity extends BaseSettingActivity {
  public static final int initialCode =
      0;

  /**
   * Toggles found by key in onCreate; onPreferenceTreeClick compares clicked rows against them by
   * identity.
   */
  private CheckBoxPreference pref_common_enable_app_lock;
  private TwoStatePreference pref_common_enable_private_folder;
  private TwoStatePreference pref_common_lock_hidden_app;
  /**
   * Below Marshmallow this still holds the row object even though that row is taken off the
   * screen.
   */
  CheckBoxPreference pref_fingerprint_enable;

  @Override
  protected final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Only a successful result starts a follow-up screen, so a cancelled pattern check changes
    // nothing.
    if (resultCode == RESULT_OK) {
      if (requestCode == 1101) {
        // The pattern was confirmed after tapping the hidden-apps row with locking on, so the list
        // opens now. Returning here skips the superclass call at the end.
        HideAppsShowActivity.startActivity(this, 1001);
        return;
      } else if (requestCode == 1107) {
        // App lock pattern confirmed: enable app lock (its row shows it) and let the user pick the locked apps.
        PrefsManager.getInstance(this).setBooleanTracked(PrefsManager.prefsName(this), "pref_common_enable_app_lock", true);
        pref_common_enable_app_lock.setChecked(true);
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        // The picker is preselected with the currently stored locked apps, and its reply comes
        // back here with request code 68.
        ABCChoseAppsActivity.startActivityForComponentNameResult(this, AppUtil.getComponentNameList(PreferenceManager.getDefaultSharedPreferences(this).getString("pref_common_select_application", "")), "com.model.creative.launcher;", getString(2131887266), 68);
      }
    }
    // The picker reply is stored whenever an intent comes back, without checking resultCode; a
    // null intent leaves the stored list as it was.
    if (requestCode == 68) {
      if (intent != null) {
        String stringExtra = intent.getStringExtra("intent_key_apps");
        try {
          Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
          // The returned extra is saved as is under the same key that seeds the picker the next
          // time it opens.
          PrefsManager.getInstance(this).putString(PrefsManager.prefsName(this), "pref_common_select_application", stringExtra);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else if (requestCode == 71 && resultCode == RESULT_OK) {
      String guestHiddenApps = intent.getStringExtra("intent_key_apps");
      Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
      // Stores the guest-mode hidden apps list returned with request code 71.
      PrefsManager.getInstance(this).putString(PrefsManager.prefsName(this), "pref_common_set_hidden_apps_for_guest_mode", guestHiddenApps);
    }
    super.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Night mode is read once here and reused for the non-iOS list styling at the end of this
    // method.
    boolean nightModeEnable = SettingData.getNightModeEnable(this);
    addPreferencesFromResource(2132082725);
    pref_common_lock_hidden_app = (TwoStatePreference) findPreference("pref_common_lock_hidden_app");
    pref_common_enable_app_lock = (CheckBoxPreference) findPreference("pref_common_enable_app_lock");
    pref_common_enable_private_folder = (TwoStatePreference) findPreference("pref_common_enable_private_folder");
    pref_fingerprint_enable = (CheckBoxPreference) findPreference("pref_fingerprint_enable");
    // Below Marshmallow the fingerprint row is removed from the pref_base group. The field found
    // above then points to a detached row.
    if (!Utilities.ATLEAST_MARSHMALLOW) {
      ((PreferenceGroup) findPreference("pref_base")).removePreference(findPreference("pref_fingerprint_enable"));
    } else {
      FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(this);
      boolean enrolled = false;
      try {
        enrolled = fingerprintManager.hasEnrolledFingerprints();
      } catch (Exception e) {
        // treated as no enrolled fingerprints
      }
      // Copied to a final local so the click listener can capture it. The value stays fixed until
      // the activity is created again, so a fingerprint enrolled meanwhile is not seen.
      final boolean hasEnrolledFingerprints = enrolled;
      if (!hasEnrolledFingerprints) {
        // Clears a saved check that has no enrolled fingerprint behind it.
        pref_fingerprint_enable.setChecked(false);
      }
      pref_fingerprint_enable.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public final boolean onPreferenceClick(Preference preference) {
          // Without enrolled fingerprints the tap is undone and a dialog offers to open settings
          // through OpenSettingsClickListener, so the box cannot stay on.
          if (!hasEnrolledFingerprints) {
            pref_fingerprint_enable.setChecked(false);
            new MaterialAlertDialogBuilder(ABCCommonSecurityAndPrivacyPrefActivity.this).setMessage(2131886619).setPositiveButton(R.string.yes, new OpenSettingsClickListener(ABCCommonSecurityAndPrivacyPrefActivity.this)).setNegativeButton(R.string.cancel, null).show();
            return false;
          }
          return true;
        }
      });
    }
    Preference findPreference = findPreference("pref_common_change_unlock_pattern");
    if (findPreference != null) {
      findPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public final boolean onPreferenceClick(Preference preference) {
          CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
          // Request code 1100 is not matched in onActivityResult, so the chooser's reply only
          // reaches the superclass.
          ChooseLockPattern.startChooseLockActivity(1100, ABCCommonSecurityAndPrivacyPrefActivity.this);
          return true;
        }
      });
    }
    Preference findPreference2 = findPreference("pref_common_select_application");
    if (findPreference2 != null) {
      findPreference2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public final boolean onPreferenceClick(Preference preference) {
          CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
          Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
          // Same picker launch as after a confirmed app-lock pattern, seeded from the stored
          // selection, and the result returns as request code 68.
          ABCChoseAppsActivity.startActivityForComponentNameResult(ABCCommonSecurityAndPrivacyPrefActivity.this, AppUtil.getComponentNameList(PreferenceManager.getDefaultSharedPreferences(ABCCommonSecurityAndPrivacyPrefActivity.this).getString("pref_common_select_application", "")), "com.model.creative.launcher;", getString(2131887266), 68);
          return true;
        }
      });
    }
    Preference findPreference3 = findPreference("pref_hide_apps");
    if (findPreference3 != null) {
      findPreference3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public final boolean onPreferenceClick(Preference preference) {
          // An unlock step is required only when hidden-app locking is on and an unlock pattern is
          // stored; otherwise the hidden-apps list opens directly.
          if (SettingData.getCommonLockHiddenApp(ABCCommonSecurityAndPrivacyPrefActivity.this) && !TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(ABCCommonSecurityAndPrivacyPrefActivity.this))) {
            UnlockPatternActivity.startUnlockActivity(ABCCommonSecurityAndPrivacyPrefActivity.this, null, null, 1101);
          } else {
            HideAppsShowActivity.startActivity(ABCCommonSecurityAndPrivacyPrefActivity.this, 1001);
          }
          return false;
        }
      });
    }
    Preference findPreference4 = findPreference("pref_app_lock");
    if (findPreference4 != null) {
      findPreference4.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public final boolean onPreferenceClick(Preference preference) {
          CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
          Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
          // An empty stored app-lock pattern means none has been set, so the notices dialog with
          // code 102 is shown instead of an unlock prompt.
          if (!TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(ABCCommonSecurityAndPrivacyPrefActivity.this).getString("pref_app_lock_unlock_pattern", ""))) {
            UnlockPatternActivity.startUnlockActivity(ABCCommonSecurityAndPrivacyPrefActivity.this, null, null, 1107);
          } else {
            LauncherSetting.showNoticesPrefDialog(ABCCommonSecurityAndPrivacyPrefActivity.this, 102);
          }
          return true;
        }
      });
    }
    // When the feature is not unlocked, each of the three toggles gets the prime click handling;
    // when it is unlocked, they only get the prime layout.
    if (!AppUtil.isFeatureUnlock(this)) {
      TwoStatePreference twoStatePreference = pref_common_lock_hidden_app;
      if (twoStatePreference != null) {
        LauncherSetting.setupPrimePreferenceClick(this, twoStatePreference);
      }
      CheckBoxPreference checkBoxPreference = pref_common_enable_app_lock;
      if (checkBoxPreference != null) {
        LauncherSetting.setupPrimePreferenceClick(this, checkBoxPreference);
      }
      TwoStatePreference twoStatePreference2 = pref_common_enable_private_folder;
      if (twoStatePreference2 != null) {
        LauncherSetting.setupPrimePreferenceClick(this, twoStatePreference2);
      }
    } else {
      LauncherSetting.setupPrimePreferenceLayout(pref_common_lock_hidden_app);
      LauncherSetting.setupPrimePreferenceLayout(pref_common_enable_app_lock);
      LauncherSetting.setupPrimePreferenceLayout(pref_common_enable_private_folder);
    }
    ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(false);
    }
    // Every model other than launcher_model_ios drops the list's left and right padding and keeps
    // its top and bottom padding.
    ListView listView = getListView();
    if (listView != null) {
      if (!mModel.equals("launcher_model_ios")) {
        listView.setPadding(0, listView.getPaddingTop(), 0, listView.getPaddingBottom());
      }
      // The iOS launcher build reads night mode again and picks a divider drawable and background
      // colour for each mode. Other builds restyle only in night mode, using colour resources.
      if (Utilities.IS_IOS_LAUNCHER) {
        int color;
        if (SettingData.getNightModeEnable(this)) {
          listView.setDivider(getResources().getDrawable(2131231984));
          color = -15263977;
        } else {
          listView.setDivider(getResources().getDrawable(2131231983));
          color = -856074;
        }
        listView.setBackgroundColor(color);
        listView.setDividerHeight(1);
      } else if (nightModeEnable) {
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, 2131100132)));
        listView.setDividerHeight(1);
        listView.setBackgroundColor(ContextCompat.getColor(this, 2131100131));
      }
    }
  }

  /**
   * Starts this screen from the given context with an explicit intent that carries no extras.
   */
  public static void startPrefActivity(Context context) {
    context.startActivity(new Intent(context, ABCCommonSecurityAndPrivacyPrefActivity.class));
  }

  @Override
  protected final void onDestroy() {
    super.onDestroy();
    // Drops the references found in onCreate so they do not outlive the activity.
    pref_common_lock_hidden_app = null;
    pref_common_enable_app_lock = null;
    pref_common_enable_private_folder = null;
    pref_fingerprint_enable = null;
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem menuItem) {
    // The item with this id closes the screen; any other item goes to the superclass.
    if (menuItem.getItemId() == 16908332) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  protected final void onPause() {
    super.onPause();
    // Reports the pause to the Umeng analytics agent, matching the onResume call below.
    MobclickAgent.onPause(this);
  }

  @Override
  @Deprecated
  public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
    if (preference == pref_common_lock_hidden_app || preference == pref_common_enable_app_lock || preference == pref_common_enable_private_folder) {
      preference.getKey();
      preference.getContext();
    }
    return super.onPreferenceTreeClick(preferenceScreen, preference);
  }

  @Override
  protected final void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }
}
