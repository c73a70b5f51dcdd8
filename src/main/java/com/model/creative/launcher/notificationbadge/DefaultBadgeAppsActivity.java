/*
 * Collects one row per launchable package, sorted by display label, into a multiple-choice list
 * whose checks come from the saved setting; each tap rebuilds the whole setting from the checked
 * rows.
 */
package com.model.creative.launcher.notificationbadge;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.model.creative.launcher.BaseThemeActivity;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Which apps show notification badges: the launchable apps with a check each. Every change is
 * saved at once as the "package;" list of "pref_show_badge_app" (SettingData.getShowBadgeApps);
 * the built icons hold their badges, so the launcher restarts once the user is back home.
 */
public class DefaultBadgeAppsActivity extends BaseThemeActivity {
    ListView mListView;
    /**
     * Row i of the list is mPackages.get(i), because this list and the adapter's labels are filled
     * in the same loop and in the same order.
     */
    final ArrayList<String> mPackages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        ArrayList<String> labels = new ArrayList<>();
        for (ResolveInfo info : apps) {
            String pkg = info.activityInfo.packageName;
            if (!mPackages.contains(pkg)) {
                mPackages.add(pkg);
                labels.add(String.valueOf(info.loadLabel(pm)));
            }
        }
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        String saved = SettingData.getShowBadgeApps(this);
        for (int i = 0; i < mPackages.size(); i++) {
            // The leading ';' makes each test match a whole entry: with saved "com.a;com.ab;" the
            // text ";com.a;com.ab;" holds ";com.ab;" but not ";com.b;", and the first entry can
            // match too; an empty setting checks nothing.
            mListView.setItemChecked(i, (";" + saved).contains(";" + mPackages.get(i) + ";"));
        }
        // The list toggles the row's check before it calls this listener, so save sees the new
        // state; the checks set above do not go through it, so opening the screen writes nothing.
        mListView.setOnItemClickListener((parent, view, position, id) -> save());
        setContentView(mListView);
    }

    /**
     * Builds the value from scratch, so an unchecked package drops out, and no checked rows writes
     * an empty string.
     */
    void save() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mPackages.size(); i++) {
            if (mListView.isItemChecked(i)) {
                builder.append(mPackages.get(i)).append(';');
            }
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("pref_show_badge_app", builder.toString()).commit();
        LauncherSetting.mRestartLauncher = true;
    }
}
