/*
 * Builds the library settings screen from an XML resource and styles its action bar and list by
 * the inherited mModel string and by night mode. It also wires three preferences. "drawer" opens a
 * drawer settings activity for a result. "app_library" restyles the dialog of its nested screen
 * after it opens. "pref_app_library" copies its checked state into the "pref_app_library_enable"
 * boolean. When the drawer activity returns, this activity restarts itself so the new settings
 * take effect, and analytics pause and resume calls bracket the activity's visible time.
 */
package com.model.creative.launcher.setting.pref;

import android.app.Activity;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.model.creative.launcher.ABCDrawerPrefActivity;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.theme.ThemeUtil;
import com.umeng.analytics.MobclickAgent;

import app.prefs.PrefsManager;

public class LibrarySettingActivity extends BaseSettingActivity {
    /**
     * Read once in onCreate and used only to choose the non-iOS night styling of the main list.
     * The nested dialog uses the inherited isNightMode instead.
     */
    private boolean mNightMode = false;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNightMode = SettingData.getNightModeEnable(this);
        addPreferencesFromResource(R.xml.settings_library_prefs);
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(false);
        }
        PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("drawer");
        if (preferenceScreen != null) {
            preferenceScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    Activity activity = LibrarySettingActivity.this;
                    try {
                        // Request code 1717 is matched in onActivityResult, which restarts this
                        // screen. If the activity cannot be started, the error is only logged.
                        activity.startActivityForResult(new Intent(LibrarySettingActivity.this, ABCDrawerPrefActivity.class), 1717);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true stops the framework from going on to the tree-click listener
                    // and any intent attached to the preference.
                    return true;
                }
            });
        }
        final PreferenceScreen appLibraryScreen = (PreferenceScreen) findPreference("app_library");
        if (appLibraryScreen != null) {
            appLibraryScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    // getDialog is non-null here because a PreferenceScreen's own onClick shows
                    // its dialog before the click listener is called.
                    ActionBar actionBar = appLibraryScreen.getDialog().getActionBar();
                    Context context = appLibraryScreen.getDialog().getContext();
                    if (actionBar != null) {
                        actionBar.setHomeButtonEnabled(true);
                        actionBar.setDisplayHomeAsUpEnabled(true);
                        actionBar.setDisplayShowHomeEnabled(false);
                    }
                    int colorPrimary2 = ThemeUtil.getColorPrimary(LibrarySettingActivity.this);
                    if (actionBar != null) {
                        // In night mode the bar always takes the theme's primary colour; otherwise
                        // the model decides.
                        if (isNightMode) {
                            actionBar.setBackgroundDrawable(new ColorDrawable(colorPrimary2));
                        } else {
                            char c;
                            // Maps the model to a code: 0 for normal and ios, 2 for s10, and 65535
                            // for anything else. With 65535 neither branch below runs, so the bar
                            // background is left unchanged.
                            switch (mModel) {
                                case "launcher_model_normal":
                                case "launcher_model_ios":
                                    c = 0;
                                    break;
                                case "launcher_model_s10":
                                    c = 2;
                                    break;
                                default:
                                    c = 65535;
                                    break;
                            }
                            if (c == 0 || c == 1) {
                                actionBar.setBackgroundDrawable(new ColorDrawable(-856074));
                            } else if (c == 2) {
                                actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbar_color_s10)));
                            }
                        }
                    }
                    int i = Build.VERSION.SDK_INT;
                    // Status bar colours can only be set on API 21 and above.
                    if (i >= 21) {
                        int statusBarColor = ThemeUtil.getColorPrimary(LibrarySettingActivity.this);
                        char c;
                        switch (mModel) {
                            case "launcher_model_normal":
                            case "launcher_model_ios":
                                c = 0;
                                break;
                            case "launcher_model_s10":
                                c = 2;
                                break;
                            default:
                                c = 65535;
                                break;
                        }
                        // Example: with model "launcher_model_s10" and night mode off, the status
                        // bar gets actionbar_color_s10; with night mode on, it keeps the primary
                        // colour. Models other than normal, ios and s10 get no status bar colour
                        // at all.
                        if (c != 0 && c != 1) {
                            if (c == 2) {
                                if (!isNightMode) {
                                    statusBarColor = getResources().getColor(R.color.actionbar_color_s10);
                                }
                                LauncherSetting.setDialogStatusBarColor(appLibraryScreen, statusBarColor);
                            }
                        } else {
                            if (!isNightMode) {
                                statusBarColor = -856074;
                            }
                            LauncherSetting.setDialogStatusBarColor(appLibraryScreen, statusBarColor);
                        }
                    }
                    // The light-status-bar flag is added only where the fixed light colour was
                    // applied above. It is ORed with the current flags so those flags are kept.
                    if (!isNightMode && i >= 21 && (mModel.equals("launcher_model_normal") || mModel.equals("launcher_model_ios"))) {
                        Window window = appLibraryScreen.getDialog().getWindow();
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | window.getDecorView().getWindowSystemUiVisibility());
                    }
                    Dialog dialog = appLibraryScreen.getDialog();
                    ListView listView = (ListView) dialog.findViewById(android.R.id.list);
                    if (listView != null) {
                        // The nested list loses its side padding for every model except ios, but
                        // it never receives the iOS padding dimensions that the main list gets.
                        if (!mModel.equals("launcher_model_ios")) {
                            listView.setPadding(0, listView.getPaddingTop(), 0, listView.getPaddingBottom());
                        }
                        if (Utilities.IS_IOS_LAUNCHER) {
                            boolean isThemeNightMode = SettingData.getNightModeEnable(LibrarySettingActivity.this);
                            // The variant of the divider without padding is chosen only when the
                            // nested screen's key is "gesture".
                            boolean isHasEndDivider = appLibraryScreen.getKey().equals("gesture");
                            Resources r = LibrarySettingActivity.this.getResources();
                            int backgroundColor;

                            if (isThemeNightMode) {
                                Drawable divider = r.getDrawable(isHasEndDivider ? R.drawable.abc_preference_divider_ios_no_padding_night : R.drawable.abc_preference_divider_ios_night);
                                listView.setDivider(divider);
                                backgroundColor = 0xFF171717;
                            } else {
                                Drawable divider = r.getDrawable(isHasEndDivider ? R.drawable.abc_preference_divider_ios_no_padding : R.drawable.abc_preference_divider_ios);
                                listView.setDivider(divider);
                                backgroundColor = 0xFFF2EFF6;
                            }
                            listView.setBackgroundColor(backgroundColor);
                            listView.setDividerHeight(1);
                        } else if (SettingData.getNightModeEnable(context)) {
                            listView.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.dblue_plus)));
                            listView.setDividerHeight(1);
                            listView.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.dp_color)));
                        }
                    }
                    // Looks up the dialog's home view by a fixed framework id and makes tapping it
                    // dismiss the dialog.
                    View homeBtn = dialog.findViewById(16908332);
                    if (homeBtn != null) {
                        final Dialog d = dialog;
                        View.OnClickListener onClickListener = new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                d.dismiss();
                            }
                        };
                        // The listener goes on the widest container found. That is the
                        // LinearLayout grandparent when the parent is a FrameLayout inside one,
                        // otherwise the FrameLayout, or the view itself when its parent is not a
                        // FrameLayout.
                        ViewParent parent = homeBtn.getParent();
                        if (parent instanceof FrameLayout) {
                            ViewGroup grandparent = (ViewGroup) parent.getParent();
                            if (!(grandparent instanceof LinearLayout)) {
                                ((FrameLayout) parent).setOnClickListener(onClickListener);
                            } else {
                                grandparent.setOnClickListener(onClickListener);
                            }

                        } else {
                            homeBtn.setOnClickListener(onClickListener);
                        }

                    }
                    // Returning false for every key leaves all key handling, including back, to
                    // the dialog's default behaviour.
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            return false;
                        }
                    });
                    // Returning false lets the framework continue its usual click handling after
                    // this styling has been done.
                    return false;
                }
            });
        }
        TwoStatePreference twoStatePreference = (TwoStatePreference) findPreference("pref_app_library");
        if (twoStatePreference != null) {
            // Shows as checked when the key has never been written, because the default is true.
            twoStatePreference.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_app_library_enable", true));
            twoStatePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    // The two-state preference toggles itself in onClick before this listener
                    // runs, so isChecked is already the new value.
                    boolean checked = ((TwoStatePreference) preference).isChecked();
                    LibrarySettingActivity activity = LibrarySettingActivity.this;
                    if (checked) {
                        // Both branches write the new checked state through PrefsManager's tracked
                        // setter into the file named by prefsName.
                        PrefsManager.getInstance(activity).setBooleanTracked(PrefsManager.prefsName(activity), "pref_app_library_enable", true);
                    } else {
                        PrefsManager.getInstance(activity).setBooleanTracked(PrefsManager.prefsName(activity), "pref_app_library_enable", false);
                    }
                    // Returning false leaves the framework's normal click processing in place.
                    return false;
                }
            });
        }
        ListView listView = getListView();
        if (listView != null) {
            // Only the ios model gets the iOS left and right padding dimensions; every other model
            // has its side padding set to 0.
            if (mModel.equals("launcher_model_ios")) {
                listView.setPadding((int) getResources().getDimension(R.dimen.ios_setting_ui_listview_padding_left), listView.getPaddingTop(), (int) getResources().getDimension(R.dimen.ios_setting_ui_listview_padding_right), listView.getPaddingBottom());
            } else {
                listView.setPadding(0, listView.getPaddingTop(), 0, listView.getPaddingBottom());
            }
            if (Utilities.IS_IOS_LAUNCHER) {

                int backgroundColor;
                boolean isThemeNightMode = SettingData.getNightModeEnable(this);
                // The main list's night background, 0xFF222222, is not the same as the nested
                // dialog's 0xFF171717.
                if (isThemeNightMode) {
                    listView.setDivider(getResources().getDrawable(R.drawable.abc_preference_divider_ios_night));
                    backgroundColor = 0xFF222222;
                } else {
                    listView.setDivider(getResources().getDrawable(R.drawable.abc_preference_divider_ios));
                    backgroundColor = 0xFFF2EFF6;
                }
                listView.setBackgroundColor(backgroundColor);
                listView.setDividerHeight(1);
            } else if (mNightMode) {
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.dblue_plus)));
                listView.setDividerHeight(1);
                listView.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.dp_color)));
            }
        }
        // Resolves the framework's "up" view id by name at runtime, because that id is not in the
        // public R class.
        int i = Resources.getSystem().getIdentifier("up", "id", "android");
        if (getString(i) != null) {
            View findViewById = (ImageView) findViewById(i);
            // The decor of the Toolbar-based action bar has no "up" view.
            if (findViewById != null && !(findViewById.getParent().getParent() == null)) {
                ((View) findViewById.getParent().getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        finish();
                    }
                });
            }
        }
    }


    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Finishing and restarting with the same intent rebuilds the screen with the settings the
        // drawer activity changed. The zero transitions hide the restart.
        if (requestCode == 1717) {
            finish();
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Analytics session tracking, paired with onResume below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Pairs with onPause so analytics counts only the time the screen is resumed.
        MobclickAgent.onResume(this);
    }
}
