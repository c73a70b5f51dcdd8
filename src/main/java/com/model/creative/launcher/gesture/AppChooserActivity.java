/*
 * Activity started for a result: showAppChooserAcivity passes the preference key and mode, and the
 * mode is also the request code. onCreate lists the action labels, and a tap goes to
 * onActionChosen. That either finishes at once, opens an app list dialog, or starts a two-step
 * shortcut flow (pick a shortcut-creating activity, then run it) that comes back through
 * onActivityResult. Each completed path ends in saveAndFinish, which writes preferences only in
 * mode 0 and returns the choice in the result Intent.
 */
package com.model.creative.launcher.gesture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.model.creative.launcher.BaseThemeActivity;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.data.SettingData;

import java.util.Collections;
import java.util.List;

/**
 * Picks the action of one gesture: the list of gesture actions (0-19, the order
 * GestureActionUtil dispatches); "open app" (6) then asks for the app and "shortcut" (7) for a
 * shortcut. Mode 0 saves the choice under the gesture's preference key (the app as
 * "package;class;label" under key + "_string", the shortcut under key + "_shortcut_intent");
 * modes 3 and 4 (the dock icon's swipe up and down) return it to the caller instead.
 */
public class AppChooserActivity extends BaseThemeActivity {
    public static final String EXTRA_PREF_KEY = "extra_pref_key";
    public static final String EXTRA_MODE = "extra_mode";
    public static final String EXTRA_ACTION = "extra_action";
    public static final String EXTRA_APP = "extra_app";
    public static final String EXTRA_SHORTCUT_INTENT = "extra_shortcut_intent";
    /**
     * The tapped position is used as the action code with either string array, so positions 6 and
     * 7 start app or shortcut picking whichever list is shown.
     */
    static final int ACTION_APP = 6;
    static final int ACTION_SHORTCUT = 7;
    static final int REQUEST_PICK_SHORTCUT = 1;
    static final int REQUEST_CREATE_SHORTCUT = 2;

    String mPrefKey;
    int mMode;
    ListView mListView;

    public static void showAppChooserAcivity(Activity activity, String prefKey, int mode) {
        Intent intent = new Intent(activity, AppChooserActivity.class);
        intent.putExtra(EXTRA_PREF_KEY, prefKey);
        intent.putExtra(EXTRA_MODE, mode);
        // The caller receives the mode back as requestCode in its own onActivityResult.
        activity.startActivityForResult(intent, mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefKey = getIntent().getStringExtra(EXTRA_PREF_KEY);
        // With no mode extra the default is 0, the mode that saves to preferences.
        mMode = getIntent().getIntExtra(EXTRA_MODE, 0);
        mListView = new ListView(this);
        // The dock icon's swipes (modes 3 and 4) offer the dock's own actions (custom_gestures_config)
        String[] actions = getResources().getStringArray(mMode == 0 ? R.array.pref_guesture_action_entries
                : R.array.custom_gestures_config);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, actions));
        mListView.setOnItemClickListener((parent, view, position, id) -> onActionChosen(position));
        setContentView(mListView);
    }

    void onActionChosen(int action) {
        if (action == ACTION_APP) {
            showAppList();
        } else if (action == ACTION_SHORTCUT) {
            // ACTION_PICK_ACTIVITY lets the user choose among the activities that answer
            // ACTION_CREATE_SHORTCUT; the choice returns as an Intent under REQUEST_PICK_SHORTCUT.
            Intent pick = new Intent(Intent.ACTION_PICK_ACTIVITY);
            pick.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
            try {
                // If the start throws, the exception is dropped and the action list stays on
                // screen.
                startActivityForResult(pick, REQUEST_PICK_SHORTCUT);
            } catch (Exception e) {
            }
        } else {
            saveAndFinish(action, null, null);
        }
    }

    void showAppList() {
        final PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Every launcher activity, sorted by display label so the dialog's rows and the apps list
        // share indices.
        final List<ResolveInfo> apps = pm.queryIntentActivities(main, 0);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        String[] labels = new String[apps.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(apps.get(i).loadLabel(pm));
        }
        new AlertDialog.Builder(this).setItems(labels, (dialog, which) -> {
            ResolveInfo info = apps.get(which);
            // The stored form is package;class;label, for example
            // com.example.app;com.example.app.Main;Example.
            String app = info.activityInfo.packageName + ";" + info.activityInfo.name + ";" + labels[which];
            saveAndFinish(ACTION_APP, app, null);
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or empty data returns here and leaves the activity open on the action
        // list.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_SHORTCUT) {
            try {
                // The data is the chosen activity's Intent; starting it asks that app to build the
                // shortcut, which comes back under REQUEST_CREATE_SHORTCUT.
                startActivityForResult(data, REQUEST_CREATE_SHORTCUT);
            } catch (Exception e) {
            }
        } else if (requestCode == REQUEST_CREATE_SHORTCUT) {
            Intent shortcut = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            if (shortcut != null) {
                // The shortcut's name is put inside its own Intent, so it survives in the string
                // that toUri produces.
                shortcut.putExtra("shortcut_extra_name", data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
                // toUri(0) turns the Intent, extras included, into one string, which
                // Intent.parseUri can turn back into an Intent.
                saveAndFinish(ACTION_SHORTCUT, null, shortcut.toUri(0));
            }
        }
    }

    void saveAndFinish(int action, String app, String shortcutUri) {
        // Modes 3 and 4, or a missing key, skip storage; the caller gets the same data from the
        // result.
        if (mMode == 0 && mPrefKey != null) {
            if (app != null) {
                SettingData.setNotificationAppsPkg(this, app, mPrefKey + "_string");
            }
            if (shortcutUri != null) {
                android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putString(mPrefKey + "_shortcut_intent", shortcutUri).commit();
            }
            // The action is stored as the text of its number, for example "6" for open app.
            SettingData.setGuestureAction(this, mPrefKey, String.valueOf(action));
        }
        Intent result = new Intent();
        result.putExtra(EXTRA_PREF_KEY, mPrefKey);
        result.putExtra(EXTRA_ACTION, action);
        // Unused app or shortcut values go in as null extras, so the caller reads null for them.
        result.putExtra(EXTRA_APP, app);
        result.putExtra(EXTRA_SHORTCUT_INTENT, shortcutUri);
        setResult(RESULT_OK, result);
        finish();
    }
}
