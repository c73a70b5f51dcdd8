package com.model.creative.launcher.hide;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.model.creative.launcher.BaseThemeActivity;
import com.model.creative.launcher.setting.data.SettingData;

import java.util.Collections;
import java.util.List;

/**
 * Picks the app whose unread count (missed calls, SMS, Gmail) the icon badge shows. The choice
 * is saved as "package;class;label" under the given preference key, the current one is marked.
 */
public class ABCChoseNotificationAppActivity extends BaseThemeActivity {
    static final String EXTRA_CURRENT = "extra_current_app";
    static final String EXTRA_PREF_KEY = "extra_pref_key";

    ListView mListView;
    List<ResolveInfo> mApps;
    String mPrefKey;

    public static void startActivity(Activity activity, String currentApp, String prefKey) {
        Intent intent = new Intent(activity, ABCChoseNotificationAppActivity.class);
        intent.putExtra(EXTRA_CURRENT, currentApp);
        intent.putExtra(EXTRA_PREF_KEY, prefKey);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefKey = getIntent().getStringExtra(EXTRA_PREF_KEY);
        String current = getIntent().getStringExtra(EXTRA_CURRENT);
        PackageManager pm = getPackageManager();
        mApps = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        Collections.sort(mApps, new ResolveInfo.DisplayNameComparator(pm));
        String[] labels = new String[mApps.size()];
        int checked = -1;
        for (int i = 0; i < labels.length; i++) {
            ResolveInfo info = mApps.get(i);
            labels[i] = String.valueOf(info.loadLabel(pm));
            if (current != null && current.startsWith(info.activityInfo.packageName + ";" + info.activityInfo.name + ";")) {
                checked = i;
            }
        }
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        if (checked >= 0) {
            mListView.setItemChecked(checked, true);
        }
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            ResolveInfo info = mApps.get(position);
            SettingData.setNotificationAppsPkg(this, info.activityInfo.packageName + ";"
                    + info.activityInfo.name + ";" + labels[position], mPrefKey);
            finish();
        });
        setContentView(mListView);
    }
}
