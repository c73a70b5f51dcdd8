/*
 * Shows a checklist of the launcher's apps and returns the user's picks to the calling activity.
 * Callers use the static start methods, which put a ComponentName list or a JSON array of App into
 * the intent, along with a request code, a title and optionally a package filter. onCreate reads
 * these extras, copies, filters and sorts the model's app list, and binds it to SelectorAdapter.
 * Taps go through ItemClick into mSelectApps when that list exists, otherwise into
 * mSelectAppsWithUser. The Done button picks one of three result encodings from mRequestCode and
 * then finishes.
 */
package com.model.creative.launcher;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.prefs.PrefsManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.model.creative.launcher.hideapps.App;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.WordLocaleUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class ABCChoseAppsActivity extends BaseThemeActivity {
    /**
     * Walks the list in order and returns the position of the first App whose stored component
     * string equals the flattened componentName, or -1 when nothing matches. The sort comparator
     * uses it to test membership in mSelectAppsWithUser.
     */
    static int indexOfApp(ArrayList arrayList, ComponentName componentName) {
        int index = 0;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(componentName.flattenToString(), ((App) it.next()).getComponentName())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Always uses request code 34, so the result comes back under that code. On Done this mode
     * needs at least two selected apps, and onCreate also passes the list through
     * Launcher.folderAppIfNeeds.
     */
    public static void startActivityForComponentNameResult(Activity activity, ArrayList selectedApps, String title) {
        Intent intent = new Intent(activity, ABCChoseAppsActivity.class);
        intent.putParcelableArrayListExtra("bound_selected_apps", selectedApps);
        intent.putExtra("bound_request_code", 34);
        intent.putExtra("bound_activity_title", title);
        activity.startActivityForResult(intent, 34);
    }

    /**
     * The JSON is parsed into mSelectAppsWithUser in onCreate. A string that fails to parse
     * becomes an empty selection rather than an error.
     */
    public static void startActivityForJsonResult(Activity activity, String selectedAppsJson, String title, int requestCode) {
        Intent intent = new Intent(activity, ABCChoseAppsActivity.class);
        intent.putExtra("bound_selected_apps_json", selectedAppsJson);
        intent.putExtra("bound_request_code", requestCode);
        intent.putExtra("bound_activity_title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Expects a row view whose tag is the AppInfo set in getView. Toggles that app in whichever
     * selection list is active. If both lists are null, only the checkbox changes.
     */
    public void ItemClick(View view) {
        AppInfo appInfo = (AppInfo) view.getTag();
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.select);
        String packageName = appInfo.componentName.getPackageName();
        if (isChecked(appInfo)) {
            ArrayList<ComponentName> selectedApps = this.mSelectApps;
            if (selectedApps != null) {
                // ArrayList.remove uses ComponentName.equals and drops only the first equal entry.
                selectedApps.remove(appInfo.componentName);
            } else {
                ArrayList<App> selectedWithUser = this.mSelectAppsWithUser;
                if (selectedWithUser != null) {
                    // Linear search using App.equal against the AppInfo. Only the first match is
                    // removed, so duplicates added elsewhere would keep the app checked.
                    int index = 0;
                    while (true) {
                        if (index >= selectedWithUser.size()) {
                            index = -1;
                            break;
                        } else if (selectedWithUser.get(index).equal(appInfo)) {
                            break;
                        } else {
                            index++;
                        }
                    }
                    if (index >= 0) {
                        selectedWithUser.remove(index);
                    }
                }
            }
            checkBox.setChecked(false);
            return;
        }
        ArrayList<ComponentName> selectedApps = this.mSelectApps;
        if (selectedApps != null) {
            selectedApps.add(appInfo.componentName);
        } else {
            ArrayList<App> selectedWithUser = this.mSelectAppsWithUser;
            if (selectedWithUser != null) {
                // Wraps the AppInfo in an App so that returnAppsJsonString can serialize it with
                // Gson.
                selectedWithUser.add(new App(appInfo));
            }
        }
        checkBox.setChecked(true);
    }

    /**
     * mSelectApps takes priority: when it is non-null, mSelectAppsWithUser is never consulted,
     * even if it holds entries.
     */
    final boolean isChecked(AppInfo appInfo) {
        ComponentName componentName = appInfo.componentName;
        ArrayList<ComponentName> selectedApps = this.mSelectApps;
        if (selectedApps != null) {
            return selectedApps.contains(componentName);
        }
        ArrayList<App> selectedWithUser = this.mSelectAppsWithUser;
        if (selectedWithUser != null) {
            Iterator<App> it = selectedWithUser.iterator();
            while (it.hasNext()) {
                if (it.next().equal(appInfo)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The security menu, whose settings item opens AppLockPrefActivity, is inflated only on
        // the iOS-style build with request code 68.
        if (Utilities.IS_IOS_LAUNCHER && this.mRequestCode == 68) {
            getMenuInflater().inflate(R.menu.security, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // After this, SelectorAdapter sees a null mApps and reports zero rows instead of failing.
        this.mApps.clear();
        this.mApps = null;
        this.mDefaultDrawable = null;
        this.hide_system_wide_checkbox = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up button enabled in onCreate is routed to onBackPressed. This path never calls
        // setResult itself, unlike the Done button.
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
        } else if (menuItem.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, AppLockPrefActivity.class));
        }
        return super.onOptionsItemSelected(menuItem);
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

    @Override
    protected final void onStart() {
        super.onStart();
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }

    /**
     * Sends the live ComponentName list as a parcelable extra with RESULT_OK (-1), or
     * RESULT_CANCELED (0) when the caller never supplied a list.
     */
    protected final void returnAppList() {
        if (this.mSelectApps == null) {
            setResult(0);
            return;
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("intent_key_apps", this.mSelectApps);
        setResult(-1, intent);
    }

    /**
     * The checkbox exists only in request-code-33 mode, so the system-wide preference is saved
     * only then and only on Done. The result code is always RESULT_OK; with no JSON selection, the
     * intent simply lacks "intent_key_apps".
     */
    protected final void returnAppsJsonString() {
        ArrayList<App> arrayList;
        CompoundButton checkBox = this.hide_system_wide_checkbox;
        if (checkBox != null) {
            boolean checked = checkBox.isChecked();
            Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
            PrefsManager.getInstance(this).setBooleanTracked(PrefsManager.prefsName(this), "pref_hide_apps_system_wide", checked);
        }
        Intent intent = new Intent();
        if (!(this.mSelectAppsWithUser == null || (arrayList = this.mSelectAppsWithUser) == null)) {
            intent.putExtra("intent_key_apps", new Gson().toJson((Object) arrayList));
        }
        setResult(-1, intent);
    }

    /**
     * Joins each non-null component's flattened form, each followed by ';'. For example, two apps
     * give "p1/p1.A;p2/p2.B;" with a trailing separator. An empty list yields "" with RESULT_OK; a
     * missing list cancels.
     */
    protected final void returnAppsStr() {
        if (this.mSelectApps == null) {
            setResult(0);
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        ArrayList<ComponentName> arrayList = this.mSelectApps;
        if (arrayList != null) {
            for (ComponentName next : arrayList) {
                if (next != null) {
                    stringBuffer.append(next.flattenToString());
                    stringBuffer.append(";");
                }
            }
        }
        String stringBuffer2 = stringBuffer.toString();
        Intent intent = new Intent();
        intent.putExtra("intent_key_apps", stringBuffer2);
        setResult(-1, intent);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        boolean nightModeEnable = SettingData.getNightModeEnable(this);
        setContentView(R.layout.abc_sellection);
        LauncherAppState instance = LauncherAppState.getInstance(this);
        this.mModel = instance.getModel();
        this.mDefaultDrawable = instance.getIconCache().getFullResDefaultActivityIcon();
        // The JSON extra is read first. When it is present, mSelectAppsWithUser is never left
        // null, even after a parse failure, so the JSON path stays active.
        String stringExtra = getIntent().getStringExtra("bound_selected_apps_json");
        if (stringExtra != null) {
            Gson gson = new Gson();
            try {
                this.mSelectAppsWithUser = (ArrayList) gson.fromJson(stringExtra, new TypeToken<ArrayList<App>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.mSelectAppsWithUser == null) {
                this.mSelectAppsWithUser = new ArrayList<>();
            }
        }
        // If both extras are supplied, mSelectApps still wins everywhere because isChecked and
        // ItemClick test it first. A missing request code defaults to 33.
        this.mSelectApps = getIntent().getParcelableArrayListExtra("bound_selected_apps");
        this.mFilterApps = getIntent().getStringExtra("bound_filter_apps");
        this.mRequestCode = getIntent().getIntExtra("bound_request_code", 33);
        this.mTitle = getIntent().getStringExtra("bound_activity_title");
        this.mListView = (ListView) findViewById(R.id.grid);
        if (nightModeEnable) {
            ListView listView = this.mListView;
            // Divider colour comes from a fixed resource id and is applied only in night mode.
            listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, 2131100132)));
            this.mListView.setDividerHeight(1);
        }
        this.mButtonLayout = (LinearLayout) findViewById(R.id.button_layout);
        // The system-wide prompt appears only in mode 33 and stays hidden on the iOS-style build.
        // Tapping the whole prompt row flips the checkbox, which starts from the saved preference.
        if (this.mRequestCode == 33) {
            View findViewById = findViewById(R.id.hide_system_wide_prompt);
            if (findViewById != null) {
                this.hide_system_wide_checkbox = (CheckBox) findViewById(R.id.block_system_apps_share);
                this.hide_system_wide_checkbox.setChecked(SettingData.getPrefHideAppsIsSystemWide(this));
                findViewById.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        CheckBox checkBox = ABCChoseAppsActivity.this.hide_system_wide_checkbox;
                        if (checkBox != null) {
                            checkBox.setChecked(!checkBox.isChecked());
                        }
                    }
                });
                if (!Utilities.IS_IOS_LAUNCHER) {
                    findViewById.setVisibility(View.VISIBLE);
                }
            }
        }
        if (this.mTitle != null) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setTitle(this.mTitle);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(false);
            }
        }
        this.mButtonLayout.setVisibility(View.VISIBLE);
        Button button = (Button) findViewById(R.id.done);
        // isNightMode and launcherModel are inherited from BaseThemeActivity. White text is forced
        // only in day mode with the normal launcher model.
        if (!isNightMode && TextUtils.equals(launcherModel, "launcher_model_normal")) {
            button.setTextColor(-1);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Dispatch: 68 and 71 return the ';' string, 33 and 69 return JSON, and 34 to 36
                // and 72 return the parcelable list. Codes 34 to 36 refuse fewer than two picks
                // with a toast and stay open. Code 72 silently stays open on an empty selection.
                // Any other code finishes without setting a result.
                ABCChoseAppsActivity aBCChoseAppsActivity = ABCChoseAppsActivity.this;
                int requestCode = aBCChoseAppsActivity.mRequestCode;
                if (requestCode != 68) {
                    if (requestCode != 69) {
                        switch (requestCode) {
                            case 33:
                                aBCChoseAppsActivity.returnAppsJsonString();
                                break;
                            case 34:
                            case 35:
                            case 36:
                                if (aBCChoseAppsActivity.mSelectApps == null || aBCChoseAppsActivity.mSelectApps.size() < 2) {
                                    Toast.makeText(aBCChoseAppsActivity, R.string.select_more_hint, Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    aBCChoseAppsActivity.returnAppList();
                                    break;
                                }
                            case 71:
                                aBCChoseAppsActivity.returnAppsStr();
                                break;
                            case 72:
                                if (aBCChoseAppsActivity.mSelectApps != null && aBCChoseAppsActivity.mSelectApps.size() >= 1) {
                                    aBCChoseAppsActivity.returnAppList();
                                    break;
                                } else {
                                    return;
                                }
                            default:
                                break;
                        }
                    } else {
                        aBCChoseAppsActivity.returnAppsJsonString();
                    }
                } else {
                    aBCChoseAppsActivity.returnAppsStr();
                }
                aBCChoseAppsActivity.finish();
            }
        });
        // ArrayList.clone is shallow. Sorting and filtering the copy leave the model's list order
        // intact, but the AppInfo objects are shared with the model.
        ArrayList<AppInfo> arrayList = (ArrayList) this.mModel.mBgAllAppsList.data.clone();
        this.mApps = arrayList;
        if (this.mRequestCode == 34) {
            Launcher.folderAppIfNeeds(arrayList);
        }
        int requestCode = this.mRequestCode;
        // Every mode except 33, 68, 69 and 71 passes the list through hideAndPfolderAppIfNeeds
        // before display.
        if (!(requestCode == 33 || requestCode == 68 || requestCode == 69 || requestCode == 71)) {
            Launcher.hideAndPfolderAppIfNeeds(this, this.mApps);
        }
        if (!TextUtils.isEmpty(this.mFilterApps) && this.mApps != null) {
            // Matches are collected first and removed afterwards, so the list is not modified
            // during iteration. For example, with filter "com.a;com.b;" the test string
            // ";com.a;com.b;" contains ";com.b;", so com.b is dropped but com.bb is not.
            ArrayList filteredOut = new ArrayList();
            Iterator<AppInfo> it = this.mApps.iterator();
            while (it.hasNext()) {
                AppInfo next = it.next();
                // Matches "package;" as a whole entry of the filter string, so the filter must use
                // the same ';'-terminated format as returnAppsStr. Only an exact package entry
                // causes the app to be dropped.
                if ((";" + this.mFilterApps).contains(";" + next.componentName.getPackageName() + ";")) {
                    filteredOut.add(next);
                }
            }
            this.mApps.removeAll(filteredOut);
            filteredOut.clear();
        }
        // Collator.getInstance uses the default locale, so title order follows the device language
        // rules.
        final Collator collator = Collator.getInstance();
        // Selected apps come first, then apps are ordered by title and component name
        Collections.sort(this.mApps, new Comparator<AppInfo>() {
            @Override
            public final int compare(AppInfo first, AppInfo second) {
                // Null entries compare equal to everything, which leaves their position to the
                // sort's stability.
                if (first == null || second == null) {
                    return 0;
                }
                ArrayList<ComponentName> selectedApps = ABCChoseAppsActivity.this.mSelectApps;
                boolean firstSelected = false;
                boolean secondSelected = false;
                // An empty mSelectApps is treated like a missing one, so the JSON selection can
                // still drive the ordering.
                if (selectedApps == null || selectedApps.isEmpty()) {
                    ArrayList<App> selectedWithUser = ABCChoseAppsActivity.this.mSelectAppsWithUser;
                    if (selectedWithUser != null && !selectedWithUser.isEmpty()) {
                        if (ABCChoseAppsActivity.indexOfApp(ABCChoseAppsActivity.this.mSelectAppsWithUser, first.componentName) > -1) {
                            firstSelected = true;
                        }
                        if (ABCChoseAppsActivity.indexOfApp(ABCChoseAppsActivity.this.mSelectAppsWithUser, second.componentName) > -1) {
                            secondSelected = true;
                        }
                    }
                } else {
                    if (ABCChoseAppsActivity.this.mSelectApps.indexOf(first.componentName) > -1) {
                        firstSelected = true;
                    }
                    if (ABCChoseAppsActivity.this.mSelectApps.indexOf(second.componentName) > -1) {
                        secondSelected = true;
                    }
                }
                // Selected apps sort ahead of unselected ones. This ordering is computed once
                // here; ItemClick does not re-sort.
                if (firstSelected && !secondSelected) {
                    return -1;
                }
                if (secondSelected && !firstSelected) {
                    return 1;
                }
                CharSequence firstLabel = first.title;
                String firstTitle = "";
                if (firstLabel != null) {
                    firstTitle = firstLabel.toString().trim();
                }
                // A trimmed title whose first character is not an ASCII letter is replaced by
                // whatever WordLocaleUtils returns for it. For example, "Zoom" is compared as is,
                // while a title starting with a digit or a non-Latin character is converted first.
                if (firstTitle.length() != 0 && !firstTitle.substring(0, 1).matches("[a-zA-Z]+")) {
                    firstTitle = WordLocaleUtils.getIntance().getFirstLetter(firstTitle);
                }
                CharSequence secondLabel = second.title;
                String secondTitle = "";
                if (secondLabel != null) {
                    secondTitle = secondLabel.toString().trim();
                }
                if (secondTitle.length() != 0 && !secondTitle.substring(0, 1).matches("[a-zA-Z]+")) {
                    secondTitle = WordLocaleUtils.getIntance().getFirstLetter(secondTitle);
                }
                int compare = collator.compare(firstTitle, secondTitle);
                // Equal keys fall back to ComponentName.compareTo, so distinct apps with the same
                // title still get a fixed order.
                return compare == 0 ? first.componentName.compareTo(second.componentName) : compare;
            }
        });
        this.mListView.setAdapter(new SelectorAdapter());
    }

    /**
     * Reads mApps live rather than copying it, so the rows reflect the sorted list from onCreate.
     * Item ids are simply positions.
     */
    final class SelectorAdapter extends BaseAdapter {
        SelectorAdapter() {
        }

        @Override
        public final int getCount() {
            ArrayList<AppInfo> arrayList = ABCChoseAppsActivity.this.mApps;
            if (arrayList != null) {
                return arrayList.size();
            }
            return 0;
        }

        @Override
        public final Object getItem(int position) {
            ArrayList<AppInfo> arrayList = ABCChoseAppsActivity.this.mApps;
            if (arrayList != null) {
                return arrayList.get(position);
            }
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused. Every field, including the checkbox, is rebound below
            // so a reused row never keeps the previous app's state.
            if (convertView == null) {
                convertView = ABCChoseAppsActivity.this.getLayoutInflater().inflate(R.layout.abc_list_item, parent, false);
            }
            ArrayList<AppInfo> arrayList = ABCChoseAppsActivity.this.mApps;
            if (arrayList == null) {
                return convertView;
            }
            AppInfo appInfo = arrayList.get(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.select);
            ((TextView) convertView.findViewById(R.id.name)).setText(appInfo.title);
            Bitmap bitmap = appInfo.iconBitmap;
            // A missing or recycled bitmap falls back to the icon cache's full-resolution default
            // icon loaded in onCreate.
            if (bitmap == null || bitmap.isRecycled()) {
                imageView.setImageDrawable(ABCChoseAppsActivity.this.mDefaultDrawable);
            } else {
                imageView.setImageBitmap(appInfo.iconBitmap);
            }
            checkBox.setChecked(ABCChoseAppsActivity.this.isChecked(appInfo));
            // ItemClick reads this tag to find the app behind a tapped row.
            convertView.setTag(appInfo);
            return convertView;
        }
    }

    /**
     * General form with a package filter in the ';'-terminated format checked in onCreate and a
     * caller-chosen request code, which selects the Done behaviour.
     */
    public static void startActivityForComponentNameResult(Activity activity, ArrayList<ComponentName> selectedApps, String filterApps, String title, int requestCode) {
        Intent intent = new Intent(activity, ABCChoseAppsActivity.class);
        intent.putParcelableArrayListExtra("bound_selected_apps", selectedApps);
        intent.putExtra("bound_filter_apps", filterApps);
        intent.putExtra("bound_request_code", requestCode);
        intent.putExtra("bound_activity_title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Non-null only in mode 33 when the layout has the system-wide prompt; returnAppsJsonString
     * checks for null before reading it.
     */
    CheckBox hide_system_wide_checkbox;
    /**
     * Copied, filtered and sorted list that backs the adapter; cleared and nulled in onDestroy.
     */
    ArrayList<AppInfo> mApps;
    private LinearLayout mButtonLayout;
    Drawable mDefaultDrawable;
    String mFilterApps;
    private ListView mListView;
    LauncherModel mModel;
    int mRequestCode;
    /**
     * Selection when the caller passed ComponentNames; null otherwise. It has priority over
     * mSelectAppsWithUser.
     */
    ArrayList<ComponentName> mSelectApps;
    /**
     * Selection parsed from the JSON extra; null when no JSON was supplied.
     */
    ArrayList<App> mSelectAppsWithUser;
    String mTitle;
}
