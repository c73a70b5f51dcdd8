/*
 * Hosts the drawer sorting settings. It picks a theme from the launcher model and night mode,
 * inflates a layout whose toolbar becomes the action bar, and places a DrawerSortPreference
 * fragment in it. The theme is set before setContentView so the layout inflates with it.
 */
package com.model.creative.launcher.setting.pref;

import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.data.SettingData;
import com.umeng.analytics.MobclickAgent;

public class ABCDrawerSortingPrefActivity extends AppCompatActivity {
  @Override
  protected final void onCreate(@Nullable Bundle bundle) {
    int i;
    super.onCreate(bundle);
    String launcherModel = SettingData.getLauncherModel(this);
    boolean nightModeEnable = SettingData.getNightModeEnable(this);
    // Only these three model names change the theme; any other value keeps the activity's default
    // theme.
    switch (launcherModel) {
      case "launcher_model_normal":
        // The normal model gets its night theme only when night mode is on and
        // pref_night_mode_drawer, which defaults to true, is set. Otherwise the theme stays
        // unchanged.
        if (nightModeEnable && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_night_mode_drawer", true)) {
          i = 2131952584;
          setTheme(i);
          break;
        }
        break;
      case "launcher_model_ios":
        i = nightModeEnable ? 2131952585 : 2131952588;
        setTheme(i);
        break;
      case "launcher_model_s10":
        i = nightModeEnable ? 2131952586 : 2131952589;
        setTheme(i);
        break;
    }
    setContentView(2131558595);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    DrawerSortPreference drawerSortPreference = new DrawerSortPreference();
    // The fragment is added only on a fresh start; on recreation from a saved state the fragment
    // manager restores the existing copy under the same tag.
    if (bundle == null) {
      getFragmentManager().beginTransaction().add(2131362565, drawerSortPreference, "DRAWER_SORT_PREF_ACTIVITY").commit();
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
