/*
 * Lists the installed apps that can view audio and saves the tapped one's package to shared
 * preferences. Each package appears once, and mPackages and the labels share one order, so a row
 * position indexes both. The saved package is shown checked when it is still listed.
 */
package settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The music app of the control centre's player: the apps that play audio, one to pick; the
 * package is saved as "pref_control_center_music_app" of "pref_control_center_prefernce".
 * The "isDark" extra picks the dark theme.
 */
public class AllSupportAudioAppActivity extends Activity {
    /**
     * Package names in list order. Row i of the list view belongs to mPackages.get(i).
     */
    final ArrayList<String> mPackages = new ArrayList<>();
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate for it to apply to this activity.
        setTheme(getIntent().getBooleanExtra("isDark", false)
                ? android.R.style.Theme_Material : android.R.style.Theme_Material_Light);
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        // A sample audio file URI with an audio MIME type, used only to find activities that
        // handle audio. queryIntentActivities does not open the file.
        Intent audio = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/a.mp3"), "audio/*");
        List<ResolveInfo> apps = pm.queryIntentActivities(audio, 0);
        ArrayList<String> labels = new ArrayList<>();
        for (ResolveInfo info : apps) {
            // An app with several matching activities is listed once, under the label of its first
            // match.
            if (!mPackages.contains(info.activityInfo.packageName)) {
                mPackages.add(info.activityInfo.packageName);
                labels.add(String.valueOf(info.loadLabel(pm)));
            }
        }
        String current = getSharedPreferences(ControlCenterButtonSetting.PREFS, 0).getString("pref_control_center_music_app", null);
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        // A saved package that is no longer installed or no longer handles audio is left unchecked
        // rather than failing.
        if (current != null && mPackages.contains(current)) {
            mListView.setItemChecked(mPackages.indexOf(current), true);
        }
        // Each tap saves at once with commit, which writes synchronously on the main thread. No
        // confirm step is shown, and the activity stays open.
        mListView.setOnItemClickListener((parent, view, position, id) ->
                getSharedPreferences(ControlCenterButtonSetting.PREFS, 0).edit()
                        .putString("pref_control_center_music_app", mPackages.get(position)).commit());
        setContentView(mListView);
    }
}
