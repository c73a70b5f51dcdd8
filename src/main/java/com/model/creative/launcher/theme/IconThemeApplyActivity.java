/*
 * Confirms, through a dialog, either applying an icon theme package or switching the launcher's
 * icon style, based on the extras of the launching intent. onCreate reads the package, display
 * name and style extras into fields, then takes one of four paths. An empty style shows the theme
 * dialog, an unknown style or the already active style finishes at once, and any other style shows
 * the style dialog. Each positive button sets mApply, and onDestroy then ends the whole process,
 * so every change must be stored before the activity finishes.
 */
package com.model.creative.launcher.theme;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.model.creative.launcher.R;
import com.model.creative.launcher.LauncherApplication;
import com.model.creative.launcher.dialog.MaterialDialog;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

import app.prefs.PrefsManager;

public class IconThemeApplyActivity extends Activity {
    private String mAppName;
    /**
     * Set only by a positive dialog button; when true, onDestroy kills the app's process.
     */
    boolean mApply = false;
    private String mPackageName;
    /**
     * Icon style from the EXTRA_STYLE extra; when empty or missing, a theme package is applied
     * instead.
     */
    private String mStype;

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        if (data != null) {
            this.mPackageName = data.getStringExtra("com.model.creative.launcher.theme.EXTRA_PKG");
            String name = data.getStringExtra("com.model.creative.launcher.theme.EXTRA_NAME");
            // Without a name extra, the installed package's application label is used; an unknown
            // package leaves the name null.
            if (name == null) {
                if (this.mPackageName != null) {
                    PackageManager packageManager = getPackageManager();
                    try {
                        name = packageManager.getApplicationLabel(packageManager.getApplicationInfo(this.mPackageName, 128)).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Ensures the dialog message and the toast never format a null name.
            if (name == null) {
                name = "";
            }
            this.mAppName = name;
            this.mStype = data.getStringExtra("com.model.creative.launcher.theme.EXTRA_STYLE");
        }
        MaterialDialog dialog;
        View.OnClickListener positiveListener;
        if (TextUtils.isEmpty(this.mStype)) {
            final MaterialDialog applyDialog = new MaterialDialog(this);
            applyDialog.setTitle(R.string.title_dialog_tip);
            applyDialog.setMessage(getString(R.string.toast_apply_theme_text, new Object[]{this.mAppName}));
            applyDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                public final void onClick(View view) {
                    applyDialog.dismiss();
                    IconThemeApplyActivity.this.finish();
                }
            });
            positiveListener = new View.OnClickListener() {
                public final void onClick(View view) {
                    IconThemeApplyActivity activity = IconThemeApplyActivity.this;
                    activity.setTheme();
                    activity.setResult(-1);
                    applyDialog.dismiss();
                    activity.finish();
                    // finish() only requests destruction, so setting mApply after it still happens
                    // before onDestroy reads it.
                    activity.mApply = true;
                }
            };
            dialog = applyDialog;
        } else if (!Arrays.asList(getResources().getStringArray(R.array.default_icon_styles)).contains(this.mStype)) {
            finish();
            return;
        } else if (TextUtils.equals(SettingData.getLauncherModel(this), this.mStype)) {
            Toast.makeText(this, "You had applied " + this.mAppName, Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else {
            final MaterialDialog styleDialog = new MaterialDialog(this);
            styleDialog.setTitle(R.string.title_enable_icon_style);
            styleDialog.setMessage(getString(R.string.toast_change_icon_style, new Object[]{this.mAppName}));
            styleDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                public final void onClick(View view) {
                    styleDialog.dismiss();
                    IconThemeApplyActivity.this.finish();
                }
            });
            positiveListener = new View.OnClickListener() {
                public final void onClick(View view) {
                    IconThemeApplyActivity activity = IconThemeApplyActivity.this;
                    activity.mApply = true;
                    SettingData.switchLauncherModel(activity, activity.mStype);
                    activity.setResult(-1);
                    styleDialog.dismiss();
                    // commit() writes synchronously, so the preference is stored before onDestroy
                    // kills the process; an asynchronous apply() could be lost.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putString("pref_launcher_model", activity.mStype).commit();
                    activity.finish();
                }
            };
            dialog = styleDialog;
        }
        // Only the two dialog branches reach here; the two early returns above never show a
        // dialog.
        dialog.setPositiveButton(R.string.ok, positiveListener);
        dialog.show();
    }

    /**
     * The analytics agent is notified before the process ends, since no further code in the
     * process runs after killProcess.
     */
    protected final void onDestroy() {
        if (this.mApply) {
            MobclickAgent.onKillProcess(this);
            Process.killProcess(Process.myPid());
        }
        super.onDestroy();
    }

    protected final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Does nothing without a package extra. Otherwise the work is posted to a Handler on the
     * calling thread, so it runs after the click handler has returned.
     */
    protected final void setTheme() {
        if (this.mPackageName != null) {
            new Handler().post(new Runnable() {
                public final void run() {
                    IconThemeApplyActivity activity = IconThemeApplyActivity.this;
                    String appName = activity.mAppName;
                    Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
                    // The theme's name and package are stored before the wallpaper lookup, so a
                    // failing lookup still leaves the theme selected.
                    PrefsManager.getInstance(activity).putString(PrefsManager.prefsName(activity), "pref_theme_app_name", appName);
                    SettingData.setThemePackageName(activity, activity.mPackageName);
                    String packageName = activity.mPackageName;
                    try {
                        // Apply the wallpaper named by the theme package's "theme_wallpaper" string, if any
                        Resources resources = activity.createPackageContext(packageName, 2).getResources();
                        // getIdentifier returns 0 for a missing resource, hence the > 0 checks.
                        // The theme_wallpaper string holds a drawable name, which is then resolved
                        // in the same package.
                        int nameId = resources.getIdentifier("theme_wallpaper", "string", packageName);
                        if (nameId > 0) {
                            int drawableId = resources.getIdentifier(resources.getString(nameId), "drawable", packageName);
                            if (drawableId > 0) {
                                AppUtil.setWallpaperByResId(LauncherApplication.getContext(), resources, drawableId);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, such as the package not being installed, is printed and the
                        // wallpaper stays unchanged.
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
