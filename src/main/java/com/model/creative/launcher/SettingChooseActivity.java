/*
 * Shows a settings menu screen that logs how it was opened, lays its content behind transparent
 * system bars, and routes each button tap. The system settings and launcher settings buttons open
 * those screens and leave this one open. The other option buttons finish with RESULT_OK and an
 * intent whose setting_choose_flag extra, 1001 to 1005, tells the caller which option was chosen.
 * Tapping settingChooseTotal just finishes.
 */
package com.model.creative.launcher;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.accessibility.TransparentStatusBar;
import androidx.databinding.DataBindingUtil;
import androidx.media.app.JobAndNavigationBarCalls;

import com.android.billingclient.api.AppHelpers;
import com.model.creative.launcher.databinding.ActivitySettingChooseBinding;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.AppUtil;

public class SettingChooseActivity extends AppCompatActivity implements View.OnClickListener {

    ActivitySettingChooseBinding activitySettingChooseBinding;

    /**
     * True when the starting intent carried start_from_launcher_setting; selects which analytics
     * event names are logged.
     */
    private boolean fromLauncherSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if (intent != null) {
            fromLauncherSetting = getIntent().getBooleanExtra("start_from_launcher_setting", false);
        }
        AppHelpers.logEvent(this, fromLauncherSetting ? "202302_click_launcher_setting" : "202302_setting_click");

        /* UI处理 start */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lays content under the status and navigation bars; when the desktop setting hides
            // the notification bar, the status bar is hidden as well.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            if (SettingData.getDesktopHideNotificationBar(this)) {
                uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            TransparentStatusBar.apply(getWindow());
            JobAndNavigationBarCalls.setTransparentNavigationBar(getWindow());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // On KitKat, where the Lollipop bar flags are unavailable, the notification bar is
            // either hidden with a fullscreen window flag or made translucent.
            if (SettingData.getDesktopHideNotificationBar(this)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        // Except on Huawei and Honor devices, Lollipop and later repeat the transparent-bar setup,
        // ORing the layout flags onto the current ones so the fullscreen flag set above is kept,
        // and any exception is ignored. On Huawei or Honor with KitKat or later, Lollipop
        // included, the else branch adds a translucent navigation bar instead.
        if ((Build.BRAND.equalsIgnoreCase("huawei") || Build.BRAND.equalsIgnoreCase("honor")) == false && Utilities.ATLEAST_LOLLIPOP) {
            try {
                final Window window = SettingChooseActivity.this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                int uiOptions = window.getDecorView().getSystemUiVisibility();
                uiOptions = uiOptions
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                JobAndNavigationBarCalls.setTransparentNavigationBar(window);
            } catch (Exception e) {
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // The binding inflates the layout, and every listed view sends its taps to onClick.
        activitySettingChooseBinding = DataBindingUtil.setContentView(this, R.layout.activity_setting_choose);
        activitySettingChooseBinding.settingChooseTotal.setOnClickListener(this);
        activitySettingChooseBinding.settingButton.setOnClickListener(this);
        activitySettingChooseBinding.launcherSettingButton.setOnClickListener(this);
        activitySettingChooseBinding.appLock.setOnClickListener(this);
        activitySettingChooseBinding.managerDesktop.setOnClickListener(this);
        activitySettingChooseBinding.selectBatch.setOnClickListener(this);
        activitySettingChooseBinding.selectCreateFolder.setOnClickListener(this);
        activitySettingChooseBinding.iconTheme.setOnClickListener(this);
        activitySettingChooseBinding.appLock.setOnClickListener(this);
        // RESULT_OK without data becomes the result of any exit that sets none of its own, such as
        // back or settingChooseTotal.
        setResult(RESULT_OK);

        // The popup event is logged only when showPremiumDialog returns true.
        if (AppUtil.showPremiumDialog(this, (ViewGroup) getWindow().getDecorView())) {
            AppHelpers.logEvent(this, fromLauncherSetting ? "202302_click_launcher_setting_ad_popup" : "202302_setting_click_ad_popup");
        }
    }

    @Override
    protected void onDestroy() {
        setResult(RESULT_OK);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Starts as an empty intent; a view that matches none of the branches still finishes with
        // RESULT_OK and this intent with no extra.
        Intent intent = new Intent();
        if (view == activitySettingChooseBinding.settingChooseTotal) {
            finish();
            return;
        } else if (view == activitySettingChooseBinding.settingButton) {
            // Opens system settings in a new task; if starting it throws, the exception is
            // swallowed, and this screen stays open either way.
            intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            try {
                startActivity(intent);
            } catch (Exception e) {

            }
            return;
        } else if (view == activitySettingChooseBinding.launcherSettingButton) {
            LauncherSetting.startLauncherSetting(this);
            return;
        } else if (view == activitySettingChooseBinding.managerDesktop) {
            // Codes 1001 to 1005 stand for managerDesktop, selectBatch, selectCreateFolder,
            // iconTheme and appLock, in that order.
            intent.putExtra("setting_choose_flag", 1001);
        } else if (view == activitySettingChooseBinding.selectBatch) {
            intent.putExtra("setting_choose_flag", 1002);
        } else if (view == activitySettingChooseBinding.selectCreateFolder) {
            intent.putExtra("setting_choose_flag", 1003);
        } else if (view == activitySettingChooseBinding.iconTheme) {
            intent.putExtra("setting_choose_flag", 1004);
        } else if (view == activitySettingChooseBinding.appLock) {
            intent.putExtra("setting_choose_flag", 1005);
        }
        // Replaces the earlier result that had no data, so the caller receives the flag.
        setResult(RESULT_OK, intent);
        finish();
    }
}
