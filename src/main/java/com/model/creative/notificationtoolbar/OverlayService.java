package com.model.creative.notificationtoolbar;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import app.swipe.EdgeHandleView;

import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.data.SettingData;

import com.welrovan.controlcenter.ControlCenterPanel;

/**
 * Holds the control centre and the notification centre in overlay windows (they need the
 * draw-over-apps permission). Both wait hidden above the screen: the status bar drags them down,
 * and showControlCenter / showNotificationCenter slide them in. The panels and the quick-settings
 * tiles ask it to open or close the control centre with package broadcasts.
 */
public class OverlayService extends Service {
    public static OverlayService instance;

    public ControlCenterPanel controlCenterPanel;
    public NotificationCenterView notificationCenterView;
    /** The edge handle that opens the control centre, shown where the settings enable it. */
    public EdgeHandleView edgeHandleView;
    /** The eye-protection filter over the whole screen, shown while its setting is on. */
    public View eyeFilterView;
    private BroadcastReceiver mReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        final String pkg = getPackageName();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((pkg + ".service_open_control_center").equals(action)) {
                    showControlCenter();
                } else if ((pkg + ".service_close_control_center").equals(action)
                        || (pkg + ".remove_control_center_panel").equals(action)) {
                    if (controlCenterPanel != null) {
                        controlCenterPanel.togglePanel(false);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(pkg + ".service_open_control_center");
        filter.addAction(pkg + ".service_close_control_center");
        filter.addAction(pkg + ".remove_control_center_panel");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
        attachPanels();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        attachPanels();
        // Started by the control centre key or a gesture set to a centre (GestureActionUtil), it opens that centre.
        if (intent != null && (getPackageName() + ".service_open_control_center").equals(intent.getAction())) {
            showControlCenter();
        } else if (intent != null && (getPackageName() + ".service_open_notification_center").equals(intent.getAction())) {
            showNotificationCenter();
        }
        return START_STICKY;
    }

    /**
     * Saves the eye-protection setting (the settings' eye-protection screen, which the toolbox key
     * opens too, and the control centre's eye box); the service, started if need be, shows or
     * removes the filter.
     */
    public static void setEyeProtection(Context context, boolean on) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_eye_protection", on).commit();
        if (instance != null) {
            instance.attachPanels();
        } else {
            context.startService(new Intent(context, OverlayService.class));
        }
    }

    /**
     * Adds the two panels to the window, hidden, once the overlay permission is granted; adds or
     * removes the edge handle and the eye-protection filter as their settings now say.
     */
    private void attachPanels() {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            return;
        }
        if (notificationCenterView == null) {
            notificationCenterView = new NotificationCenterView(this);
            notificationCenterView.show();
        }
        if (controlCenterPanel == null) {
            controlCenterPanel = new ControlCenterPanel(this);
            controlCenterPanel.reattachPanel();
        }
        if (edgeHandleView != null && !SettingData.getControlCenterEnable(this)) {
            try {
                ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(edgeHandleView);
            } catch (Exception e) {
            }
            edgeHandleView = null;
        } else if (edgeHandleView == null && SettingData.getControlCenterEnable(this)) {
            edgeHandleView = new EdgeHandleView(this);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            try {
                ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(edgeHandleView, params);
            } catch (Exception e) {
            }
        }
        boolean eye = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_eye_protection", false);
        if (eyeFilterView != null && !eye) {
            try {
                ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(eyeFilterView);
            } catch (Exception e) {
            }
            eyeFilterView = null;
        } else if (eyeFilterView == null && eye) {
            // A warm filter whose opacity (0-255) is pref_eye_protection_color; touches pass through.
            eyeFilterView = new View(this);
            eyeFilterView.setBackgroundColor(Color.argb(PreferenceManager.getDefaultSharedPreferences(this)
                    .getInt("pref_eye_protection_color", 128), 255, 160, 0));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            try {
                ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(eyeFilterView, params);
            } catch (Exception e) {
                eyeFilterView = null;
            }
        }
        // The control centre's eye box follows a switch made elsewhere (its listener saves the same value again).
        ((CompoundButton) controlCenterPanel.findViewById(R.id.checkbox_eye_protection)).setChecked(eye);
    }

    /** Slides the notification centre down; false when it cannot be shown. */
    public boolean showNotificationCenter() {
        attachPanels();
        if (notificationCenterView == null) {
            return false;
        }
        notificationCenterView.setVisibility(View.VISIBLE);
        notificationCenterView.setPanelVisible(true);
        return true;
    }

    /** Slides the control centre down; false when it cannot be shown. */
    public boolean showControlCenter() {
        attachPanels();
        if (controlCenterPanel == null) {
            return false;
        }
        // The shortcut row follows the controls chosen in the settings since the panel was made.
        controlCenterPanel.loadShortcuts();
        controlCenterPanel.setVisibility(View.VISIBLE);
        controlCenterPanel.togglePanel(true);
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
        if (controlCenterPanel != null) {
            controlCenterPanel.removePanelView();
            controlCenterPanel = null;
        }
        if (notificationCenterView != null) {
            notificationCenterView.removeFromWindow();
            notificationCenterView = null;
        }
        if (edgeHandleView != null) {
            try {
                ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(edgeHandleView);
            } catch (Exception e) {
            }
            edgeHandleView = null;
        }
        if (eyeFilterView != null) {
            try {
                ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(eyeFilterView);
            } catch (Exception e) {
            }
            eyeFilterView = null;
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
