/*
 * Builds a control center view with quick toggles, brightness and volume sliders, eight shortcut
 * slots and a music page fed by a media notification listener. The constructor inflates the layout
 * and wires every view in initViews. Attaching to a window starts a one-second timer, registers a
 * broadcast receiver and a brightness-mode observer, and binds the music service through
 * refreshState; detaching undoes all of these. Closing takes one of two routes: in drag mode the
 * view slides itself up with togglePanel, otherwise it sends a package-scoped broadcast for its
 * owner to act on. Overlay mode adds window parameters, horizontal slide animations and a blurred
 * wallpaper.
 */
package com.welrovan.controlcenter;

import com.model.creative.launcher.R;

import analytics.EventTracker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteController;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import app.share.ShareData;

import app.launcher.AppListProvider;

import com.welrovan.theme.store.util.WallpaperUtils;

import controlbar.BrightnessControlView;
import controlbar.BrightnessTotalView;
import controlbar.ControlBarComponentArea;
import controlbar.VolumeAlarmView;
import controlbar.VolumeControlView;
import controlbar.VolumeMediaView;
import controlbar.VolumeRingtoneView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import mediainfo.MediaInfoBuilder;

import musicplayer.MusicControlView;
import musicplayer.MusicPlayComponentView;

import overlay.ColorOverlayController;
import overlay.LegacyOverlayController;

import schedule.ScheduleTimePrefs;

import services.MusicNotificationListenerService;

import settings.AllSupportAudioAppActivity;

import starter.IntentStarter;

import switchbutton.SwitchViewImageView;

import app.util2.ActivityLauncher;
import util.BrightnessHelper;
import util.ControlCenterPrefs;
import util.MusicPlayerUtils;

/**
 * Handles its own clicks and RemoteController client updates. The update callbacks only arrive
 * after onServiceConnected has added this panel as an external listener of the music service.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class ControlCenterPanel extends FrameLayout implements OnClickListener,
        RemoteController.OnClientUpdateListener {
    /**
     * When set before attach, refreshState binds this class instead of
     * MusicNotificationListenerService. The service it names must still return a
     * MusicNotificationListenerService.LocalBinder, because onServiceConnected casts the binder to
     * that type.
     */
    public static Class notificationServiceClass;
    /**
     * Obtained from the music service in onServiceConnected, so it stays null until the listener
     * service has been bound.
     */
    RemoteController remoteController;
    TextView settingsHintText;
    ColorOverlayController volumeHelper;
    View settingsHintDivider;
    LegacyOverlayController xiaomiVolumeHelper;
    /**
     * Picks which helper toggleVolumeHelper calls. initViews sets exactly one of volumeHelper and
     * xiaomiVolumeHelper and leaves the other null, so this flag must match the one that was
     * created.
     */
    boolean useLegacyVolume;
    private ConstraintLayout popupAnchor;
    private ConstraintLayout wallpaperPanel;
    /**
     * True after a playback update with state 3. It is false after state 2 and after the client
     * clears.
     */
    boolean isPlaying;
    ConstraintLayout musicPagePanel;
    private TextView songTitleText;
    private TextView artistText;
    private ImageView previousButton;
    private ImageView playPauseButton;
    private ImageView nextButton;
    SeekBar musicProgressSeekBar;
    private TextView durationText;
    /**
     * Null until a track's metadata arrives. onClientMetadataUpdate stores the reported duration,
     * even the -1 default when none is given, and onClientChange(true) resets it to null.
     * refreshState only shows the music app's info while it is null.
     */
    Long trackDuration;
    TextView elapsedTimeText;
    private TextView deviceModelText;
    private ImageView albumArt;
    SeekBar brightnessSeekBar;
    private VolumeRingtoneView ringtoneVolumeView;
    VolumeMediaView mediaVolumeView;
    private VolumeAlarmView alarmVolumeView;
    private SwitchViewImageView rotationSwitch;
    private SwitchViewImageView wifiSwitch;
    private SwitchViewImageView bluetoothSwitch;
    private SwitchViewImageView lockSwitch;
    private SwitchViewImageView hotspotSwitch;
    private ConstraintLayout shortcutRowTwo;
    private ConstraintLayout shortcutRowOne;
    ImageView mediaIcon;
    ImageView alarmIcon;
    ImageView ringtoneIcon;
    CheckBox eyeProtectionCheck;
    private CheckBox nightModeCheck;
    private Handler timerHandler;
    WindowManager windowManager;
    /**
     * Raw screen Y of the last touch-down. onTouchEvent subtracts it from later moves to get the
     * drag offset.
     */
    float touchStartY;

    /**
     * Builds the panel with both drag mode and overlay mode on. Field initializers run right after
     * super(), so these assignments override the false values declared further down. They must
     * also run before initViews, which reads both flags to choose window parameters and the touch
     * listener.
     */
    public ControlCenterPanel(@NonNull Context context) {
        super(context);
        isDragToOpen = true;
        isOverlayMode = true;
        this.appContext = context;
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.control_center_panel, this);
        initViews();
    }

    /**
     * Returns true only on Android M or later when the app may not write system settings. In that
     * case the user is sent to the permission screen and shown a toast, and the panel closes, so
     * the caller should drop its action. Below M, or with access already granted, it returns false
     * and does nothing.
     */
    static boolean requestWriteSettings(final ControlCenterPanel panel) {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(panel.getContext())) {
                try {
                    Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                    intent.setData(Uri.parse("package:" + panel.getContext().getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Toast.makeText(panel.getContext(), R.string.control_center_request_permission, Toast.LENGTH_LONG).show();
                    ActivityLauncher.startIntentSafely(panel.getContext(), intent);
                } catch (ActivityNotFoundException e) {
                    if (TextUtils.equals("Meizu", Build.BRAND)) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", panel.getContext().getPackageName(), null));
                        ActivityLauncher.startIntentSafely(panel.getContext(), intent);
                    }
                    e.printStackTrace();
                }
                panel.closePanel();
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Handles the built-in shortcut entries. Returns true if the shortcut at the index is built in;
     * it is only started when launch is true.
     */
    private boolean launchShortcut(int index, boolean launch) {
        // index must be a valid position in shortcutItems. loadShortcuts only sets click listeners
        // on slots that hold an item, so onClick never passes an index past the end. A built-in
        // entry is recognised by a ComponentName made of this package and a fixed pseudo class
        // name.
        ComponentName component = this.shortcutItems.get(index).intent.getComponent();
        if (component.equals(new ComponentName(getContext().getPackageName(), "controlCenterGallery"))) {
            if (launch) {
                Intent intent = androidx.core.content.GalleryIntent.create();
                IntentStarter.start(getContext(), intent);
                closePanel();
            }
            return true;
        } else if (component.equals(new ComponentName(getContext().getPackageName(), "controlCenterClock"))) {
            if (launch) {
                Intent intent = new Intent("android.intent.action.SHOW_ALARMS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentStarter.start(getContext(), intent);
                closePanel();
            }
            return true;
        } else if (component.equals(new ComponentName(getContext().getPackageName(), "controlCenterCalculator"))) {
            if (launch) {
                // There is no fixed calculator intent, so installed packages are scanned in the
                // order the package manager returns them. The first package whose lowercased name
                // contains "calcul" and that has a launch intent is used. If none matches, nothing
                // starts but the panel still closes.
                List<PackageInfo> mListAppInfo;
                PackageManager pm = getContext().getPackageManager();
                mListAppInfo = pm.getInstalledPackages(0);
                Intent intent = null;
                for (PackageInfo packageInfo : mListAppInfo) {
                    if (packageInfo.packageName.toString().toLowerCase(Locale.ENGLISH).contains("calcul")) {
                        intent = pm.getLaunchIntentForPackage(packageInfo.packageName.toString());
                        if (intent != null) {
                            intent.addCategory("android.intent.category.LAUNCHER");
                            intent.setFlags(270532608);
                        }
                        if (intent != null) {
                            break;
                        }
                    }
                }
                if (intent != null) {
                    // setFlags replaces the whole flag set, so when the intent starts,
                    // FLAG_ACTIVITY_NEW_TASK is its only flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentStarter.start(getContext(), intent);
                }
                closePanel();
            }
            return true;
        } else if (component.equals(new ComponentName(getContext().getPackageName(), "controlCenterCamera"))) {
            if (launch) {
                Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentStarter.start(getContext(), intent);
                closePanel();
            }
            return true;
        } else if (!component.equals(new ComponentName(getContext().getPackageName(), "controlCenterScreenShots"))) {
            return false;
        } else {
            // Screen capture is requested by a broadcast limited to this package. Unlike the other
            // built-ins, this branch does not close the panel, and onClick returns straight after
            // it, so the panel stays open.
            if (launch) {
                Intent intent = new Intent(getContext().getPackageName() + ".open_screen_capture_service");
                intent.setPackage(appContext.getPackageName());
                getContext().sendBroadcast(intent);
            }
            return true;
        }
    }

    /**
     * Reads the scheduled start and end as hour and minute text separated by a colon, and reports
     * whether now falls in [start, end). For a 22:00 to 07:00 schedule: at 23:15 now is not before
     * the start, so the result is true; at 06:00 now is before the start but also before the end,
     * so true; at 12:00 now is before the start and not before the end, so false. Equal start and
     * end give false. Text without a colon throws ArrayIndexOutOfBoundsException, and non-numeric
     * parts throw NumberFormatException.
     */
    static boolean isInNightModeTime(ControlCenterPanel panel) {
        String startTime = ScheduleTimePrefs.getStartTime(panel.getContext());
        String endTime = ScheduleTimePrefs.getEndTime(panel.getContext());
        boolean is24H = false;
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE, so the hour runs from 0 to 23 and
        // compares directly with the schedule.
        int hour24Format = calendar.get(11);
        int min = calendar.get(12);
        String[] splitStartTime = startTime.split(":");
        int startHour = Integer.valueOf(splitStartTime[0]).intValue();
        int startMinute = Integer.valueOf(splitStartTime[1]).intValue();
        String[] splitEndTime = endTime.split(":");
        int endHour = Integer.valueOf(splitEndTime[0]).intValue();
        int endMinute = Integer.valueOf(splitEndTime[1]).intValue();
        // Example with start before end on the same day, 08:00 to 17:00: at 12:30 now is not
        // before 08:00 and is before 17:00, so the result is true; at exactly 17:00 it is false.
        if (isTimeBefore(startHour, startMinute, endHour, endMinute)) {
            if (!isTimeBefore(hour24Format, min, startHour, startMinute)) {
                is24H = isTimeBefore(hour24Format, min, endHour, endMinute);
            }
        } else if (!(startHour == endHour && startMinute == endMinute)) {
            // The time range wraps past midnight
            if (!isTimeBefore(hour24Format, min, startHour, startMinute)) {
                is24H = true;
            } else {
                is24H = isTimeBefore(hour24Format, min, endHour, endMinute);
            }
        }
        return is24H;
    }

    /**
     * Slot views in on-screen order, rebuilt by loadShortcuts so that slot i shows
     * shortcutItems.get(i) for every filled slot.
     */
    ImageView[] shortcutIcons;
    private ImageView shortcutIcon8;
    private ImageView shortcutIcon7;
    private ImageView shortcutIcon6;
    private ImageView shortcutIcon5;
    private ImageView shortcutIcon4;
    private ImageView shortcutIcon3;
    private ImageView shortcutIcon2;
    private ImageView shortcutIcon1;
    private ControlBarComponentArea controlBarArea;
    VolumeControlView volumeControl;
    BrightnessControlView brightnessControl;
    MusicControlView musicControl;
    /**
     * Set only when the application context implements AppListProvider. It supplies the app list
     * that shortcuts are matched against.
     */
    AppListProvider launcherApplication;
    /**
     * Also serves as the already-bound flag. onDetachedFromWindow unbinds it and resets it to
     * null, which lets the next attach bind again.
     */
    private ServiceConnection musicServiceConnection = null;
    /**
     * Set when the binder connects and never cleared. After a disconnect it still points at the
     * old service.
     */
    MusicNotificationListenerService musicService;
    CheckBox notDisturbCheck;
    /**
     * The same context that was passed to super, so it equals getContext(). It is used for
     * preferences, broadcasts and service binding.
     */
    Context appContext;
    private ArrayList<ShareData> installedApps = new ArrayList<>();
    /**
     * installedApps holds a copy of the launcher's app list plus the built-in entries.
     * shortcutItems holds the entries the user saved, in saved order.
     */
    private ArrayList<ShareData> shortcutItems = new ArrayList<>();
    /**
     * Once set by applyNightMode, it makes onDetachedFromWindow send the dark-mode broadcast
     * again.
     */
    boolean darkModeChanged = false;
    private ImageView settingsIcon;
    ConstraintLayout volumePagePanel;
    BrightnessTotalView brightnessTotalView;
    ConstraintLayout brightnessPagePanel;
    private ImageView brightnessIcon;
    private View settingsHintView;
    /**
     * Controls the window parameters, the horizontal slide-and-fade animations, which broadcast
     * closePanel sends, and whether updateWallpaperBlur and removePanelView do anything.
     */
    private boolean isOverlayMode = false;
    private CheckBox autoBrightnessCheck;
    /**
     * In drag mode, closePanel slides the view up itself and onTouchEvent lets the user drag it.
     * Only the one-argument constructor turns this on.
     */
    public boolean isDragToOpen = false;
    /**
     * Set to true when animateIn starts and to false when createHideAnimator builds its animator,
     * not when the animations finish.
     */
    private boolean panelShowing = false;
    /**
     * A cancelled Timer cannot be scheduled again, so onAttachedToWindow creates a new one on
     * every attach and onDetachedFromWindow cancels it.
     */
    private Timer clockTimer;
    private ConstraintLayout panelContent;
    /**
     * The panel animator started by startPanelAnimator that is still running, or null once it has
     * ended.
     */
    private Animator currentAnimator;
    private BroadcastReceiver stateReceiver;
    /**
     * Copies the system screen_brightness_mode setting into the auto-brightness box: a value of 1
     * checks it, and any other value or a missing setting unchecks it. On Android M and later
     * without write access it returns early and leaves the box unchanged. The Handler takes the
     * looper of the thread that builds the panel, so changes are delivered there.
     */
    private ContentObserver brightnessModeObserver = new ContentObserver(new Handler()) {
        @Override
        public final void onChange(boolean selfChange) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(ControlCenterPanel.this.getContext())) {
                    return;
                }
                if (Settings.System.getInt(ControlCenterPanel.this.getContext().getContentResolver(), "screen_brightness_mode") == 1) {
                    ControlCenterPanel.this.autoBrightnessCheck.setChecked(true);
                } else {
                    ControlCenterPanel.this.autoBrightnessCheck.setChecked(false);
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                ControlCenterPanel.this.autoBrightnessCheck.setChecked(false);
            }
        }
    };
    /**
     * Main page of the panel. backToMainPanel returns to it from the volume, brightness and music
     * pages.
     */
    ConstraintLayout mainPagePanel;

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach shows the main page and hides the three subpages, so a reattached panel
        // never starts on a subpage.
        this.mainPagePanel.setVisibility(View.VISIBLE);
        this.volumePagePanel.setVisibility(View.GONE);
        this.brightnessPagePanel.setVisibility(View.GONE);
        this.musicPagePanel.setVisibility(View.GONE);
        this.clockTimer = new Timer();
        // The TimerTask runs on the Timer's own thread, so it does not touch views itself and only
        // sends message 0 to timerHandler. The first message goes out at once, then one each
        // second.
        this.clockTimer.schedule(new TimerTask() {
            @Override
            public final void run() {
                Message m = new Message();
                m.what = 0;
                ControlCenterPanel.this.timerHandler.sendMessage(m);
            }
        }, 0, 1000);
        // Runs on each attach, because a detach unbinds the music service and refreshState binds
        // it again.
        refreshState();
        this.stateReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                final int state;
                String action = intent.getAction();
                String reason = intent.getStringExtra("reason");
                // Re-reads every slider from the system. Each raw stream value is scaled to 0–100
                // by multiplying by 100 and then dividing by 255 with integer division; for
                // example 128 gives 12800 / 255 = 50. The ringer check after the sliders runs only
                // on Android N and later with notification policy access.
                if (TextUtils.equals(action, "VOLUME_CHANGE")) {
                    NotificationManager notificationManager = (NotificationManager) ControlCenterPanel.this.appContext.getSystemService("notification");
                    AudioManager audioManager = (AudioManager) ControlCenterPanel.this.appContext.getSystemService("audio");
                    ControlCenterPanel.this.volumeControl.setVolume((BrightnessHelper.getStreamVolume(4, ControlCenterPanel.this.getContext()) * 100) / 255);
                    // The brightness bar's maximum is 255, set in initViews, so it takes the
                    // helper's progress without the 0–100 scaling.
                    ControlCenterPanel.this.brightnessSeekBar.setProgress(BrightnessHelper.getBrightnessProgress(ControlCenterPanel.this.getContext()));
                    ControlCenterPanel.this.mediaVolumeView.setVolume((BrightnessHelper.getStreamVolume(4, ControlCenterPanel.this.getContext()) * 100) / 255);
                    ControlCenterPanel.this.updateVolumeIcon(ControlCenterPanel.this.mediaIcon, (BrightnessHelper.getStreamVolume(4, ControlCenterPanel.this.getContext()) * 100) / 255);
                    ControlCenterPanel.this.ringtoneVolumeView.setVolume((BrightnessHelper.getStreamVolume(3, ControlCenterPanel.this.getContext()) * 100) / 255);
                    ControlCenterPanel.this.updateVolumeIcon(ControlCenterPanel.this.ringtoneIcon, (BrightnessHelper.getStreamVolume(3, ControlCenterPanel.this.getContext()) * 100) / 255);
                    ControlCenterPanel.this.alarmVolumeView.setVolume((BrightnessHelper.getStreamVolume(5, ControlCenterPanel.this.getContext()) * 100) / 255);
                    ControlCenterPanel.this.updateVolumeIcon(ControlCenterPanel.this.alarmIcon, (BrightnessHelper.getStreamVolume(5, ControlCenterPanel.this.getContext()) * 100) / 255);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (notificationManager.isNotificationPolicyAccessGranted()) {
                            // Ringer mode 0 checks the do-not-disturb box and any other mode
                            // unchecks it, so the box follows changes made outside the panel.
                            state = audioManager.getRingerMode();
                            if (state != 0) {
                                ControlCenterPanel.this.notDisturbCheck.setChecked(false);
                            } else if (state == 0) {
                                ControlCenterPanel.this.notDisturbCheck.setChecked(true);
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else if (TextUtils.equals(action, "android.media.RINGER_MODE_CHANGED")) {
                    // A system ringer change only updates the do-not-disturb box, under the same
                    // Android version and policy-access conditions as above.
                    NotificationManager notificationManager = (NotificationManager) ControlCenterPanel.this.appContext.getSystemService("notification");
                    AudioManager audioManager = (AudioManager) ControlCenterPanel.this.appContext.getSystemService("audio");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (notificationManager.isNotificationPolicyAccessGranted()) {
                            state = audioManager.getRingerMode();
                            if (state != 0) {
                                ControlCenterPanel.this.notDisturbCheck.setChecked(false);
                            } else if (state == 0) {
                                ControlCenterPanel.this.notDisturbCheck.setChecked(true);
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else if (TextUtils.equals(action, context.getPackageName() + ".close_control_center_panel")) {
                    // Exceptions from backToMainPanel are swallowed, so this receiver always
                    // returns normally.
                    try {
                        ControlCenterPanel.this.backToMainPanel();
                    } catch (Exception e) {
                    }
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    // Only the home and recent-apps reasons close the panel. Other reasons for
                    // closing system dialogs leave it open.
                    if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                        ControlCenterPanel.this.closePanel();
                    }
                } else if (TextUtils.equals(action, context.getPackageName() + ".state_change")) {
                    // "type" is expected on every state_change broadcast. A missing extra throws
                    // here. The tiles send their icon index: lock 0 (rotation off) is "screen lock on", Bluetooth and Wi-Fi 1 are "turned on".
                    String type = intent.getStringExtra("type");
                    int tileState = intent.getIntExtra("state", 0);
                    if (type.equals("lock")) {
                        ControlCenterPanel.this.showPopupMessage(tileState == 0 ? R.string.control_center_screen_lock_on : R.string.control_center_screen_lock_off, true);
                    } else if (type.equals("bluetooth")) {
                        ControlCenterPanel.this.showPopupMessage(tileState == 1 ? R.string.control_center_bluetooth_turn_on : R.string.control_center_bluetooth_turn_off, true);
                    } else if (type.equals("wifi")) {
                        ControlCenterPanel.this.showPopupMessage(tileState == 1 ? R.string.control_center_wifi_turn_on : R.string.control_center_wifi_turn_off, true);
                    }
                } else if (TextUtils.equals(action, "action_change_control_center_background")) {
                    // Rebuilds the blurred background after the wallpaper changes. This does
                    // nothing outside overlay mode.
                    ControlCenterPanel.this.updateWallpaperBlur();
                }
            }
        };
        // The filter is registered on every attach and unregistered in onDetachedFromWindow. Two
        // of the actions carry the package name as a prefix; the others are fixed strings.
        IntentFilter filter = new IntentFilter();
        filter.addAction("VOLUME_CHANGE");
        filter.addAction("android.media.RINGER_MODE_CHANGED");
        filter.addAction(this.appContext.getPackageName() + ".close_control_center_panel");
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(this.appContext.getPackageName() + ".state_change");
        filter.addAction("action_change_control_center_background");
        getContext().registerReceiver(this.stateReceiver, filter);
        // notifyForDescendants is true. The observer is removed in onDetachedFromWindow.
        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness_mode"), true, this.brightnessModeObserver);
    }

    /**
     * Runs once from either constructor, after isOverlayMode has been set, and must finish before
     * attach: onAttachedToWindow uses the timerHandler, page panels and switches that it assigns.
     */
    private void initViews() {
        this.windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // In overlay mode the panel carries its own window parameters, so reattachPanel can add it
        // straight to the window manager. The window type depends on the SDK level, the window is
        // laid out in screen coordinates, and its pixel format is translucent.
        if (isOverlayMode) {
            WindowManager.LayoutParams layoutParams;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams = new WindowManager.LayoutParams(-1, -1, 2038,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
            } else {
                layoutParams = new WindowManager.LayoutParams(-1, -1, 2002,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
            }
            // On Android P and later the window may extend into short-edge display cutouts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                androidx.core.app.DisplayCutoutMode.setShortEdges(layoutParams);
            }
            int visibility;
            // Lays content out behind the navigation bar and status bar where those flags exist;
            // older releases only get the hide-navigation flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                visibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            } else {
                visibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            setSystemUiVisibility(visibility);
            setLayoutParams(layoutParams);
        }
        ConstraintLayout wallpaperLayout = (ConstraintLayout) this.findViewById(R.id.wallpaper_panel_deep);
        this.panelContent = (ConstraintLayout) this.findViewById(R.id.rl_control_center_content);
        this.mainPagePanel = (ConstraintLayout) this.findViewById(R.id.panel_main_page);
        this.settingsIcon = (ImageView) this.findViewById(R.id.panel_brightness_settings_icon);
        this.settingsHintView = this.findViewById(R.id.ll_setting_hint);
        this.volumePagePanel = (ConstraintLayout) this.findViewById(R.id.panel_volume_control);
        this.brightnessPagePanel = (ConstraintLayout) this.findViewById(R.id.panel_brightness_control);
        this.lockSwitch = (SwitchViewImageView) this.findViewById(R.id.lock_switch);
        this.bluetoothSwitch = (SwitchViewImageView) this.findViewById(R.id.bluetooth_switch);
        this.wifiSwitch = (SwitchViewImageView) this.findViewById(R.id.wifi_switch);
        this.rotationSwitch = (SwitchViewImageView) this.findViewById(R.id.lock_rotation_switch);
        this.hotspotSwitch = (SwitchViewImageView) this.findViewById(R.id.hotspot_switch);
        this.wallpaperPanel = (ConstraintLayout) this.findViewById(R.id.wallpaper_panel_deep);
        this.notDisturbCheck = (CheckBox) this.findViewById(R.id.checkbox_not_disturb);
        this.popupAnchor = (ConstraintLayout) this.findViewById(R.id.volume_wifi_item);
        // The new-control-center switch is read from the default preferences, while the hint flag
        // lives in the separate pref_control_center_prefernce file.
        boolean isNewControlCenter = PreferenceManager.getDefaultSharedPreferences(this.appContext).getBoolean("pref_enable_control_center", false);
        // The settings hint is considered only in orientation 1 while its flag is still true. With
        // the new control center enabled, the flag is cleared for good instead, so the hint never
        // appears there.
        if (this.appContext.getSharedPreferences("pref_control_center_prefernce", 0).getBoolean("pref_is_show_setting_text", true) && getResources().getConfiguration().orientation == 1) {
            if (isNewControlCenter) {
                this.appContext.getSharedPreferences("pref_control_center_prefernce", 0).edit().putBoolean("pref_is_show_setting_text", false).commit();
            } else {
                this.settingsHintView.setVisibility(View.VISIBLE);
            }
        }
        this.shortcutRowOne = (ConstraintLayout) this.findViewById(R.id.control_center_shortcut_row_one);
        this.shortcutRowTwo = (ConstraintLayout) this.findViewById(R.id.control_center_shortcut_row_two);
        this.shortcutIcon1 = (ImageView) this.findViewById(R.id.control_center_shortcut_icon_1);
        this.shortcutIcon2 = (ImageView) this.findViewById(R.id.control_center_shortcut_icon_2);
        this.shortcutIcon3 = (ImageView) this.findViewById(R.id.control_center_shortcut_icon_3);
        this.shortcutIcon4 = (ImageView) this.findViewById(R.id.control_center_shortcut_icon_4);
        this.shortcutIcon5 = (ImageView) this.findViewById(R.id.control_center_shortcut_icon_5);
        this.shortcutIcon6 = (ImageView) this.findViewById(R.id.control_center_shortcut_icon_6);
        this.shortcutIcon7 = (ImageView) this.findViewById(R.id.control_center_shortcut_icon_7);
        this.shortcutIcon8 = (ImageView) this.findViewById(R.id.control_center_shortcut_icon_8);
        // The settings icon, the Wi-Fi item, the music page buttons, the album art and the filled
        // shortcut slots all send clicks to this view's onClick, which tells them apart by view
        // id.
        this.settingsIcon.setOnClickListener(this);
        this.musicControl = (MusicControlView) findViewById(R.id.control_center_music_controller);
        this.musicControl.setListener(new MusicControlListener(this));
        ImageButton playView = (ImageButton) this.musicControl.findViewById(R.id.play);
        AnimationUtils.loadAnimation(this.appContext, R.anim.anim_root_open);
        this.popupAnchor.setOnClickListener(this);
        this.controlBarArea = (ControlBarComponentArea) this.findViewById(R.id.control_center_control_bar_area);
        // Each control-bar slider gets a value listener, a seek listener and a touch listener, and
        // each of these is given this panel.
        this.volumeControl = (VolumeControlView) this.controlBarArea.findViewById(R.id.volume_control_slide);
        this.volumeControl.setValueListener(new VolumeControlListener(this));
        this.volumeControl.setSeekListener(new VolumeSeekListener(this));
        this.volumeControl.setOnTouchListener(new VolumeTouchListener(this));
        this.brightnessControl = (BrightnessControlView) this.controlBarArea.findViewById(R.id.brightness_control_slide);
        this.brightnessControl.setSeekListener(new BrightnessControlListener(this));
        this.brightnessControl.setValueListener(new BrightnessChangeListener(this));
        this.brightnessControl.setOnTouchListener(new BrightnessTouchListener(this));
        NotificationManager notificationManager = (NotificationManager) this.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The do-not-disturb box starts from the saved preference only on Android N and later with
        // policy access; otherwise it keeps its layout default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && notificationManager.isNotificationPolicyAccessGranted()) {
            this.notDisturbCheck.setChecked(this.appContext.getSharedPreferences("pref_control_center_prefernce", 0).getBoolean("pref_not_disturb_ios", false));
        }
        this.notDisturbCheck.setOnCheckedChangeListener(new SoundModeListener(this));
        // Each quick toggle gets its own state listener, which is given the panel and the context.
        // The matching release calls are in onDetachedFromWindow.
        this.lockSwitch.setOnStateListener(new PanelTileView(this, this.appContext));
        this.bluetoothSwitch.setOnStateListener(new BrandAwareToggleView(this, this.appContext));
        this.wifiSwitch.setOnStateListener(new BrandAwareTileView(this, this.appContext));
        this.rotationSwitch.setOnStateListener(new PanelRefreshTileView(this, this.appContext));
        this.hotspotSwitch.setOnStateListener(new PanelAltTileView(this, this.appContext));
        // Only panels built with the two-argument constructor, which leaves drag mode off, get
        // this touch-down listener on the content.
        if (!isDragToOpen) {
            this.panelContent.setOnTouchListener(new TouchDownListener(this));
        }
        this.ringtoneVolumeView = (VolumeRingtoneView) this.findViewById(R.id.volume_control_call_view);
        this.mediaVolumeView = (VolumeMediaView) this.findViewById(R.id.volume_control_media_view);
        this.alarmVolumeView = (VolumeAlarmView) this.findViewById(R.id.volume_control_alarm_view);
        this.ringtoneIcon = (ImageView) this.findViewById(R.id.panel_brightness_support_icon);
        this.mediaIcon = (ImageView) this.findViewById(R.id.panel_brightness_tips_icon);
        this.alarmIcon = (ImageView) this.findViewById(R.id.panel_brightness_voice_icon);
        // The icons start from the same 0–100 scaling the receiver uses; for example a raw stream
        // value of 255 gives 25500 / 255 = 100, which selects the full icon.
        int call_volume = (BrightnessHelper.getStreamVolume(3, this.appContext) * 100) / 255;
        updateVolumeIcon(this.ringtoneIcon, call_volume);
        int media_volume = (BrightnessHelper.getStreamVolume(4, this.appContext) * 100) / 255;
        updateVolumeIcon(this.mediaIcon, media_volume);
        int alarm_volume = (BrightnessHelper.getStreamVolume(5, this.appContext) * 100) / 255;
        updateVolumeIcon(this.alarmIcon, alarm_volume);
        this.ringtoneVolumeView.setSeekListener(new RingtoneVolumeListener(this));
        this.mediaVolumeView.setSeekListener(new MediaVolumeListener(this));
        this.alarmVolumeView.setSeekListener(new AlarmVolumeListener(this));
        // Xiaomi devices that report MIUI version 8 and run below Android N_MR1 use
        // LegacyOverlayController. Every other device, including MIUI 8 on N_MR1 or later, uses
        // ColorOverlayController.
        if (TextUtils.equals("Xiaomi", Build.BRAND) && ActivityLauncher.getMiuiVersion() == 8) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                this.xiaomiVolumeHelper = LegacyOverlayController.create(this.appContext);
                this.volumeHelper = null;
                this.useLegacyVolume = true;
            } else {
                this.volumeHelper = ColorOverlayController.create(this.appContext);
                this.xiaomiVolumeHelper = null;
                this.useLegacyVolume = false;
            }
        } else {
            this.volumeHelper = ColorOverlayController.create(this.appContext);
            this.xiaomiVolumeHelper = null;
            this.useLegacyVolume = false;
        }
        this.brightnessIcon = (ImageView) this.findViewById(R.id.panel_support_icon);
        this.brightnessTotalView = (BrightnessTotalView) this.findViewById(R.id.brightness_control_total_view);
        updateBrightnessIcon(BrightnessHelper.getScreenBrightness(this.appContext));
        this.nightModeCheck = (CheckBox) this.findViewById(R.id.checkbox_night_mode);
        // Night mode and eye protection start from the default preferences, and refreshState
        // reloads both on each refresh.
        this.nightModeCheck.setChecked(PreferenceManager.getDefaultSharedPreferences(this.appContext).getBoolean("pref_night_mode_enable", false));
        this.nightModeCheck.setOnCheckedChangeListener(new NightModeListener(this));
        this.eyeProtectionCheck = (CheckBox) this.findViewById(R.id.checkbox_eye_protection);
        this.eyeProtectionCheck.setChecked(PreferenceManager.getDefaultSharedPreferences(this.appContext).getBoolean("pref_eye_protection", false));
        this.eyeProtectionCheck.setOnCheckedChangeListener(new PermissionDialog(this));
        this.autoBrightnessCheck = (CheckBox) this.findViewById(R.id.checkbox_auto_brightness);
        // Same rule as brightnessModeObserver: a value of 1 checks the box, and any other value or
        // a missing setting unchecks it. Here the write-permission check is not made.
        try {
            if (Settings.System.getInt(getContext().getContentResolver(), "screen_brightness_mode") == 1) {
                this.autoBrightnessCheck.setChecked(true);
            } else {
                this.autoBrightnessCheck.setChecked(false);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            this.autoBrightnessCheck.setChecked(false);
        }
        this.autoBrightnessCheck.setOnCheckedChangeListener(new AutoBrightnessListener(this));
        this.brightnessTotalView.setSeekListener(new BrightnessTotalListener(this));
        ((RelativeLayout) this.findViewById(R.id.panel_settings)).setOnClickListener(new SettingsClickListener(this));
        this.settingsHintText = (TextView) this.findViewById(R.id.tv_setting_text);
        this.settingsHintDivider = this.findViewById(R.id.tv_setting_divider);
        // View.post queues the runnable, so it runs later on the UI thread and not during
        // construction.
        this.settingsHintText.post(new SettingsHintRunnable(this));
        this.musicPagePanel = (ConstraintLayout) this.findViewById(R.id.panel_music_control);
        this.albumArt = (ImageView) this.findViewById(R.id.iv_album_art);
        this.deviceModelText = (TextView) this.findViewById(R.id.tv_device_model);
        this.songTitleText = (TextView) this.findViewById(R.id.tv_song_title);
        this.artistText = (TextView) this.findViewById(R.id.tv_artist);
        this.musicProgressSeekBar = (SeekBar) this.findViewById(R.id.sb_track_progress);
        this.brightnessSeekBar = (SeekBar) this.findViewById(R.id.sb_brightness);
        this.elapsedTimeText = (TextView) this.findViewById(R.id.tv_start_time);
        this.durationText = (TextView) this.findViewById(R.id.tv_end_time);
        this.previousButton = (ImageView) this.findViewById(R.id.btn_last);
        this.playPauseButton = (ImageView) this.findViewById(R.id.btn_play);
        this.nextButton = (ImageView) this.findViewById(R.id.btn_next);
        this.deviceModelText.setText(Build.MODEL);
        // The listener makes the music page clickable, so taps on its empty areas are consumed
        // there.
        this.musicPagePanel.setOnClickListener(new NoOpClickListener());
        this.albumArt.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
        this.playPauseButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        // The brightness bar uses the raw 0–255 range directly. Its thumb is the shared circle
        // image enlarged 1.5 times.
        this.brightnessSeekBar.setMax(255);
        Bitmap brightnessIcon = scaleBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.volume_circle));
        BitmapDrawable brightnessIconDrawable = new BitmapDrawable(brightnessIcon);
        this.brightnessSeekBar.setThumb(brightnessIconDrawable);
        this.brightnessSeekBar.setProgress(BrightnessHelper.getBrightnessProgress(this.appContext));
        this.brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        this.musicProgressSeekBar.setMax(255);
        // The progress bar decodes its own copy of the same thumb image, so the two bars do not
        // share a bitmap.
        Bitmap volumeIcon = scaleBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.volume_circle));
        BitmapDrawable volumeIconDrawable = new BitmapDrawable(volumeIcon);
        this.musicProgressSeekBar.setThumb(volumeIconDrawable);
        this.musicProgressSeekBar.setOnSeekBarChangeListener(new MediaSeekListener(this));
        // timerHandler must exist before onAttachedToWindow starts the timer that sends messages
        // to it.
        this.timerHandler = new MediaProgressHandler(this);
        // These two calls come last because they need the shortcut rows, the eight slot icons and
        // wallpaperPanel assigned above.
        loadShortcuts();
        updateWallpaperBlur();
    }

    /**
     * Called after the night-mode box changes: the running launcher is told at once (the panel
     * stays attached while the overlay service runs), and again on detach.
     */
    static void applyNightMode(ControlCenterPanel panel) {
        panel.darkModeChanged = true;
        panel.appContext.sendBroadcast(new Intent(panel.appContext.getPackageName() + ".control_center_change_dark_mode"));
    }

    /**
     * The panel argument is not used; the position is formatted exactly as formatDuration does it.
     */
    static String getStartTimeText(ControlCenterPanel panel, long currentPosition) {
        return formatDuration(currentPosition);
    }

    /**
     * Scales both axes by 1.5 with filtering, so a 40×40 bitmap becomes 60×60. The source bitmap
     * is passed to createBitmap and is not recycled here.
     */
    public static Bitmap scaleBitmap(Bitmap scaleBitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(1.5f, 1.5f);
        return Bitmap.createBitmap(scaleBitmap, 0, 0, scaleBitmap.getWidth(), scaleBitmap.getHeight(), matrix, true);
    }

    /**
     * Returns true when the end time is strictly later than the start within one day; minutes are
     * only compared when the hours are equal. Examples: (22:30, 23:00) is true because 23 > 22,
     * and (07:45, 07:50) is true; (07:50, 07:50) and (08:10, 07:59) are false.
     */
    private static boolean isTimeBefore(int startHour, int startMin, int endHour, int endMin) {
        if (endHour > startHour) {
            return true;
        }
        if (startHour == endHour && endMin > startMin) {
            return true;
        }
        return false;
    }

    /**
     * Toggles whichever overlay helper initViews created for this device.
     */
    static void toggleVolumeHelper(ControlCenterPanel panel) {
        if (panel.useLegacyVolume) {
            panel.xiaomiVolumeHelper.toggle();
        } else {
            panel.volumeHelper.toggle();
        }
    }

    /**
     * Re-applies navigation bar padding, binds the music listener service, and reloads music app
     * and brightness state. It runs on each attach, after reattachPanel and on each show (togglePanel).
     */
    private void refreshState() {
        // The navigation bar height becomes padding so the controls stay clear of the bar. Without
        // a bar, all padding is reset to 0.
        if (ActivityLauncher.hasNavigationBar(this.getResources())) {
            Resources res = this.getResources();
            int navigationBarHeight;
            try {
                // Meizu devices and a missing dimension resource both give a padding of 0. Any
                // exception while reading the dimension also falls back to 0.
                if (!TextUtils.equals("Meizu", Build.BRAND)) {
                    int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
                    if (resourceId > 0 && ActivityLauncher.hasNavigationBar(res)) {
                        navigationBarHeight = res.getDimensionPixelSize(resourceId);
                    } else {
                        navigationBarHeight = 0;
                    }
                } else {
                    navigationBarHeight = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                navigationBarHeight = 0;
            }
            // Keep the content clear of the navigation bar
            if (getResources().getConfiguration().orientation == 2) {
                // Orientation 2 puts the bar height on the right edge and any other orientation
                // puts it on the bottom; for example a 48 px bar in orientation 2 gives padding
                // (0, 0, 48, 0).
                this.panelContent.setPadding(0, 0, navigationBarHeight, 0);
            } else {
                this.panelContent.setPadding(0, 0, 0, navigationBarHeight);
            }
        } else {
            this.panelContent.setPadding(0, 0, 0, 0);
        }
        // Binds only when the user has enabled this package as a notification listener. Otherwise
        // no track info arrives, and the code below only shows the configured music app.
        if (this.musicServiceConnection == null && isNotificationListenerEnabled(this.appContext) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent listener;
            if (notificationServiceClass != null) {
                listener = new Intent(this.appContext, notificationServiceClass);
            } else {
                listener = new Intent(this.appContext, MusicNotificationListenerService.class);
            }
            // A connection is made only when none is bound. onDetachedFromWindow unbinds it.
            this.musicServiceConnection = new ServiceConnection() {
                @Override
                public final void onServiceConnected(ComponentName name, IBinder service) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // The cast only works for a binder returned within the same process.
                        // Registering the remote controller and adding this panel as an external
                        // listener is what makes the metadata and playback callbacks start
                        // arriving.
                        ControlCenterPanel.this.musicService = ((MusicNotificationListenerService.LocalBinder) service).getService();
                        ControlCenterPanel.this.remoteController = ControlCenterPanel.this.musicService.registerRemoteController();
                        ControlCenterPanel.this.musicService.addExternalClientUpdateListener(ControlCenterPanel.this);
                    }
                }

                @Override
                public final void onServiceDisconnected(ComponentName name) {
                }
            };
            this.appContext.bindService(listener, this.musicServiceConnection, Context.BIND_AUTO_CREATE);
        }
        // With no track and no configured music package, the controller shows its default. With a
        // package set, it shows that app's info; a package that is no longer installed is only
        // logged.
        String targetPackage = MusicPlayerUtils.getMusicPackage(this.appContext);
        // The music app shows until a track is reported (trackDuration is set); the track then stays.
        if (this.trackDuration == null && TextUtils.isEmpty(targetPackage)) {
            this.musicControl.showDefault();
        } else if (this.trackDuration == null) {
            try {
                ApplicationInfo appInfo = this.appContext.getPackageManager().getApplicationInfo(targetPackage, 0);
                this.musicControl.setAppInfo(appInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Raw brightness is scaled to 0–100 for both the bar and the icon; for example 204 gives
        // 20400 / 255 = 80, which selects the full icon.
        this.brightnessControl.setBrightness((BrightnessHelper.getScreenBrightness(this.getContext()) * 100) / 255);
        updateBrightnessIcon((BrightnessHelper.getScreenBrightness(this.getContext()) * 100) / 255);
        // Reloaded on each refresh so the boxes follow the saved preferences even if they were
        // changed while the panel was hidden.
        this.nightModeCheck.setChecked(PreferenceManager.getDefaultSharedPreferences(this.appContext).getBoolean("pref_night_mode_enable", false));
        this.eyeProtectionCheck.setChecked(PreferenceManager.getDefaultSharedPreferences(this.appContext).getBoolean("pref_eye_protection", false));
        // The settings hint, once tapped (or switched off in its setting), stays away.
        if (!this.appContext.getSharedPreferences("pref_control_center_prefernce", 0).getBoolean("pref_is_show_setting_text", true)) {
            this.settingsHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Works in two steps: if any subpage is showing, it returns to the main page; only from the
     * main page does it close the panel. The Back key and the close broadcast both call it.
     */
    final void backToMainPanel() {
        if (this.brightnessPagePanel.getVisibility() == 0 || this.volumePagePanel.getVisibility() == 0 || this.musicPagePanel.getVisibility() == 0) {
            this.mainPagePanel.setVisibility(View.VISIBLE);
            this.volumePagePanel.setVisibility(View.GONE);
            this.brightnessPagePanel.setVisibility(View.GONE);
            this.musicPagePanel.setVisibility(View.GONE);
            return;
        }
        closePanel();
    }

    /**
     * Takes a 0–100 value: 76–100 shows the full icon, 51–75 low, 26–50 mid, and 25 or less off.
     * For example, 80 gives full and 40 gives mid.
     */
    final void updateBrightnessIcon(int brightnessVolume) {
        if (brightnessVolume > 100 || brightnessVolume <= 75) {
            if (brightnessVolume > 50) {
                this.brightnessIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.volume_low));
            } else if (brightnessVolume > 25) {
                this.brightnessIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.volume_mid));
            } else {
                this.brightnessIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.volume_off));
            }
        } else {
            this.brightnessIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.volume_full));
        }
    }

    /**
     * Takes a 0–100 volume: 76–100 shows the full icon, 51–75 low, 26–50 mid, 1–25 off, and 0 or
     * less mute. For example, 60 gives low and 0 gives mute.
     */
    final void updateVolumeIcon(ImageView icon, int volume) {
        if (volume > 100 || volume <= 75) {
            if (volume > 50) {
                icon.setImageDrawable(this.getResources().getDrawable(R.drawable.ringtone_low));
            } else if (volume > 25) {
                icon.setImageDrawable(this.getResources().getDrawable(R.drawable.ringtone_mid));
            } else if (volume > 0) {
                icon.setImageDrawable(this.getResources().getDrawable(R.drawable.ringtone_off));
            } else {
                icon.setImageDrawable(this.getResources().getDrawable(R.drawable.ringtone_mute));
            }
        } else {
            icon.setImageDrawable(this.getResources().getDrawable(R.drawable.ringtone_full));
        }
    }

    /**
     * True when this package is in the system's list of enabled notification listeners, which
     * refreshState requires before binding the music service.
     */
    static boolean isNotificationListenerEnabled(Context context) {
        if (NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * The panel closes only when starting the app does not throw. Any exception, including one
     * from a package that has no launch intent, shows a toast and leaves the panel open.
     */
    final void launchApp(String packageName) {
        try {
            Intent launchIntent = this.appContext.getPackageManager().getLaunchIntentForPackage(packageName);
            IntentStarter.start(this.appContext, launchIntent);
            closePanel();
        } catch (Exception e) {
            Toast.makeText(this.appContext, "App not installed, failed to start", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows resId as a brief popup anchored on the Wi-Fi item and dismisses it after 2000 ms
     * through PopupDismissTask. Small popups are 200 dp wide and use a different gravity from the
     * others. Every exception is swallowed, so callers such as the tile-state receiver are never
     * interrupted by the popup.
     */
    final void showPopupMessage(int resId, boolean small) {
        try {
            PopupWindow popupMuffledWindow = new PopupWindow(this.appContext);
            TextView popupMuffledMessage = (TextView) LayoutInflater.from(this.appContext).inflate(R.layout.control_center_popup_muffled, this.popupAnchor, false);
            if (small) {
                popupMuffledMessage.setWidth(ActivityLauncher.dpToPx(200.0f, this.getResources().getDisplayMetrics()));
            }
            popupMuffledMessage.setText(resId);
            popupMuffledMessage.setTextColor(-1);
            popupMuffledWindow.setContentView(popupMuffledMessage);
            if (small) {
                popupMuffledWindow.showAtLocation(this.popupAnchor, 48, 0, 100);
            } else {
                popupMuffledWindow.showAtLocation(this.popupAnchor, 80, 0, 100);
            }
            this.popupAnchor.postDelayed(new PopupDismissTask(popupMuffledWindow), 2000);
        } catch (Exception e) {
        }
    }

    /**
     * In drag mode the panel slides itself away. Otherwise it only broadcasts a request, and
     * whoever receives the broadcast hides or removes the panel.
     */
    final void closePanel() {
        if (this.isDragToOpen) {
            togglePanel(false);
            return;
        }
        Intent closePanelIntent;
        boolean isNewControlCenter = PreferenceManager.getDefaultSharedPreferences(this.appContext).getBoolean("pref_enable_control_center", false);
        // Overlay mode with the new control center asks the service to close the panel; any other
        // combination asks for the panel to be removed. setPackage limits both broadcasts to this
        // package.
        if (this.isOverlayMode && isNewControlCenter) {
            closePanelIntent = new Intent(this.appContext.getPackageName() + ".service_close_control_center");
        } else {
            closePanelIntent = new Intent(this.appContext.getPackageName() + ".remove_control_center_panel");
        }
        closePanelIntent.setPackage(this.appContext.getPackageName());
        this.appContext.sendBroadcast(closePanelIntent);
    }

    /**
     * Splits milliseconds into whole minutes and the remaining whole seconds, padding any
     * one-character part with a leading 0 before joining them with a colon. For example, 125,400
     * ms is 125 s, which gives a minute part of 2 and a second part of 5, padded to 02 and 05.
     * Minutes are not wrapped into hours, so the minute part can pass 59.
     */
    static String formatDuration(long milliseconds) {
        StringBuilder secondsText = new StringBuilder();
        long totalSeconds = milliseconds / 1000L;
        String seconddesc = android.support.v4.media.ContextStringHelper.appendIntText(secondsText, (int) (totalSeconds % 60L), "");
        String minutedesc = android.support.v4.media.ContextStringHelper.appendIntText(new StringBuilder(), (int) (totalSeconds / 60L), "");
        return android.support.v4.media.MixedHelper.concatThree(minutedesc.length() == 1 ? "0".concat(minutedesc) : minutedesc, ":",
                seconddesc.length() == 1 ? "0".concat(seconddesc) : seconddesc);
    }

    /**
     * Does nothing when access is already granted. Otherwise it opens the listener settings,
     * closes the panel and explains the reason with a toast.
     */
    static void openNotificationListenerSettings(ControlCenterPanel panel) {
        if (!isNotificationListenerEnabled(panel.appContext) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.startIntentSafely(panel.appContext, intent);
            panel.closePanel();
            Toast.makeText(panel.appContext, R.string.panel_enable_music_notification, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds shortcutItems from the saved shortcut string and redraws the eight slots. Call it
     * again after the saved shortcuts or the installed apps change.
     */
    public final void loadShortcuts() {
        ShareData galleryData;
        this.shortcutItems.clear();
        // installedApps is rebuilt from a copy only when the application provides an app list.
        // Otherwise the earlier list is reused, and that list is empty the first time, so no saved
        // shortcut matches.
        if (this.getContext().getApplicationContext() instanceof AppListProvider) {
            if (!this.installedApps.isEmpty()) {
                this.installedApps.clear();
            }
            this.launcherApplication = (AppListProvider) this.getContext().getApplicationContext();
            this.installedApps = (ArrayList) this.launcherApplication.getAllApps().clone();
            galleryData = new ShareData();
            galleryData.intent = new Intent();
            galleryData.intent.setComponent(new ComponentName(getContext().getPackageName(), "controlCenterGallery"));
            galleryData.title = getResources().getString(R.string.control_center_gallery);
            galleryData.icon = getResources().getDrawable(R.drawable.control_center_gallery);
            // The gallery, calculator, camera and clock entries are inserted at positions 0 to 3
            // in that order. Any entry the copied list already contains is skipped.
            if (!this.installedApps.contains(galleryData)) {
                this.installedApps.add(0, galleryData);
            }
            ShareData calculateData = new ShareData();
            calculateData.intent = new Intent();
            calculateData.intent.setComponent(new ComponentName(getContext().getPackageName(), "controlCenterCalculator"));
            calculateData.title = getResources().getString(R.string.control_center_calculator);
            calculateData.icon = getResources().getDrawable(R.drawable.control_center_calculator);
            if (!this.installedApps.contains(calculateData)) {
                this.installedApps.add(1, calculateData);
            }
            ShareData cameraData = new ShareData();
            cameraData.intent = new Intent();
            cameraData.intent.setComponent(new ComponentName(getContext().getPackageName(), "controlCenterCamera"));
            cameraData.title = getResources().getString(R.string.control_center_camera);
            cameraData.icon = getResources().getDrawable(R.drawable.control_center_camera);
            if (!this.installedApps.contains(cameraData)) {
                this.installedApps.add(2, cameraData);
            }
            ShareData CLKData = new ShareData();
            CLKData.intent = new Intent();
            CLKData.intent.setComponent(new ComponentName(getContext().getPackageName(), "controlCenterClock"));
            CLKData.title = getResources().getString(R.string.control_center_clock);
            CLKData.icon = getResources().getDrawable(R.drawable.control_center_clock);
            if (!this.installedApps.contains(CLKData)) {
                this.installedApps.add(3, CLKData);
            }
        }
        // Saved shortcuts are ComponentName.toString() values separated by ';'. Each one is
        // compared with every entry, so the result keeps the saved order and adds one item for
        // each entry that matches.
        for (String flatComponentName : ControlCenterPrefs.getShortcuts(this.getContext()).split(";")) {
            Iterator appIterator = this.installedApps.iterator();
            while (appIterator.hasNext()) {
                ShareData shortcutItem = (ShareData) appIterator.next();
                if (shortcutItem.intent.getComponent().toString().equals(flatComponentName)) {
                    this.shortcutItems.add(shortcutItem);
                }
            }
        }
        // 0 items hide both rows, 1–4 show only row one, and 5 or more show both rows. For
        // example, 6 saved shortcuts show both rows, fill slots 1–6 and leave slots 7 and 8 empty.
        if (this.shortcutItems.size() <= 0) {
            this.shortcutRowOne.setVisibility(View.GONE);
            this.shortcutRowTwo.setVisibility(View.GONE);
        } else if (this.shortcutItems.size() > 4) {
            this.shortcutItems.size();
            this.shortcutRowOne.setVisibility(View.VISIBLE);
            this.shortcutRowTwo.setVisibility(View.VISIBLE);
        } else {
            this.shortcutRowOne.setVisibility(View.VISIBLE);
            this.shortcutRowTwo.setVisibility(View.GONE);
        }
        this.shortcutIcons = new ImageView[]{this.shortcutIcon1, this.shortcutIcon2, this.shortcutIcon3, this.shortcutIcon4, this.shortcutIcon5, this.shortcutIcon6, this.shortcutIcon7, this.shortcutIcon8};
        int shortIndex = 0;
        // At most eight icons are filled; extra saved shortcuts are ignored. All slots start
        // empty, so slots past the list drop what an earlier load drew.
        for (ImageView slot : this.shortcutIcons) {
            slot.setImageDrawable(null);
            slot.setBackgroundDrawable(null);
            slot.setOnClickListener(null);
        }
        while (shortIndex < this.shortcutItems.size()) {
            if (shortIndex <= 7) {
                this.shortcutIcons[shortIndex].setOnClickListener(this);
                // With launch false, launchShortcut only tests for a built-in. A built-in draws
                // its icon as the slot background; any other app draws its icon as the image over
                // the shared shortcut background.
                if (launchShortcut(shortIndex, false)) {
                    this.shortcutIcons[shortIndex].setBackgroundDrawable(this.shortcutItems.get(shortIndex).icon);
                } else {
                    this.shortcutIcons[shortIndex].setImageDrawable(this.shortcutItems.get(shortIndex).icon);
                    this.shortcutIcons[shortIndex].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.controlcenter_shortcuts_bg));
                }
                shortIndex++;
            } else {
                return;
            }
        }
    }

    /**
     * Re-adds the panel to the window manager hidden above the screen and refreshes its state.
     */
    public final void reattachPanel() {
        try {
            // removeView throws when the panel is not attached, and that is ignored. A successful
            // remove runs onDetachedFromWindow, and the following addView runs onAttachedToWindow,
            // so the receiver, timer and service binding are set up again.
            this.windowManager.removeView(this);
        } catch (Exception e) {
        }
        // Kept invisible so the panel does not show at its old position before it is moved above
        // the screen.
        setVisibility(View.INVISIBLE);
        try {
            this.windowManager.addView(this, getLayoutParams());
        } catch (Exception e) {
        }
        // Posted rather than run at once, because the height used for the offset is only known
        // after the view has been laid out.
        post(new Runnable() {
            @Override
            public final void run() {
                ControlCenterPanel.this.setTranslationY(-ControlCenterPanel.this.getHeight());
                ControlCenterPanel.this.refreshState();
            }
        });
    }

    /**
     * Shows the panel through startPanelAnimator, so it cancels a hide that is still running.
     * panelShowing becomes true before the animation starts.
     */
    public final void animateIn() {
        ObjectAnimator item1;
        ObjectAnimator item2;
        AnimatorSet set;
        this.panelShowing = true;
        int slideDistance;
        if (isOverlayMode) {
            slideDistance = getContext().getResources().getDisplayMetrics().widthPixels;
            // Hardware layers are used only while the animation runs; end and cancel both switch
            // them back off.
            panelContent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            wallpaperPanel.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // In overlay mode the content slides from the screen width to 0 while the wallpaper
            // fades in, both over 400 ms. For example, on a 1080 px wide screen x moves from 1080
            // to 0.
            item1 = ObjectAnimator.ofFloat(panelContent, View.TRANSLATION_X, new float[]{(float) slideDistance, 0.0f});
            item1.setDuration(400);
            item1.setInterpolator(new LinearOutSlowInInterpolator());
            item2 = ObjectAnimator.ofFloat(wallpaperPanel, View.ALPHA, new float[]{0.0f, 1.0f});
            item2.setDuration(400);
            item2.setInterpolator(new LinearOutSlowInInterpolator());
            set = new AnimatorSet();
            set.play(item1);
            set.play(item2);
            final int slideX = slideDistance;
            // onAnimationStart sets the start values again so the first frame never shows a stale
            // position. End and cancel both leave the panel fully shown and release the layers.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationStart(Animator animation) {
                    ControlCenterPanel.this.setAlpha(1.0f);
                    ControlCenterPanel.this.panelContent.setTranslationX((float) slideX);
                    ControlCenterPanel.this.wallpaperPanel.setAlpha(0.0f);
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    ControlCenterPanel.this.panelContent.setTranslationX(0.0f);
                    ControlCenterPanel.this.panelContent.setLayerType(View.LAYER_TYPE_NONE, null);
                    ControlCenterPanel.this.wallpaperPanel.setAlpha(1.0f);
                    ControlCenterPanel.this.wallpaperPanel.setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public final void onAnimationCancel(Animator animation) {
                    ControlCenterPanel.this.panelContent.setTranslationX(0.0f);
                    ControlCenterPanel.this.panelContent.setLayerType(View.LAYER_TYPE_NONE, null);
                    ControlCenterPanel.this.wallpaperPanel.setAlpha(1.0f);
                    ControlCenterPanel.this.wallpaperPanel.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });
            startPanelAnimator(set);
            return;
        }
        // Without overlay mode, the content slides up from the screen height to 0 over 400 ms, and
        // nothing fades.
        slideDistance = getContext().getResources().getDisplayMetrics().heightPixels;
        panelContent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        item1 = ObjectAnimator.ofFloat(panelContent, View.TRANSLATION_Y, new float[]{(float) slideDistance, 0.0f});
        item1.setDuration(400);
        item1.setInterpolator(new LinearOutSlowInInterpolator());
        final int slideY = slideDistance;
        item1.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(Animator animation) {
                ControlCenterPanel.this.panelContent.setTranslationY((float) slideY);
                ControlCenterPanel.this.setAlpha(1.0f);
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                ControlCenterPanel.this.panelContent.setTranslationY(0.0f);
                ControlCenterPanel.this.panelContent.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                ControlCenterPanel.this.panelContent.setTranslationY(0.0f);
                ControlCenterPanel.this.panelContent.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        startPanelAnimator(item1);
    }

    /**
     * Builds the hide animation but does not start it; the caller starts it, for example through
     * startPanelAnimator. It mirrors animateIn: in overlay mode the content slides right by the
     * screen width while the wallpaper fades out, otherwise the content slides down by the screen
     * height. End and cancel both leave the whole panel at alpha 0 with its content off screen.
     */
    public final Animator createHideAnimator() {
        ObjectAnimator item1;
        ObjectAnimator item2;
        AnimatorSet set;
        this.panelShowing = false;
        int slideDistance;
        if (isOverlayMode) {
            slideDistance = getContext().getResources().getDisplayMetrics().widthPixels;
            panelContent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            wallpaperPanel.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            item1 = ObjectAnimator.ofFloat(panelContent, View.TRANSLATION_X, new float[]{0.0f, (float) slideDistance});
            item1.setDuration(400);
            item1.setInterpolator(new LinearOutSlowInInterpolator());
            item2 = ObjectAnimator.ofFloat(wallpaperPanel, View.ALPHA, new float[]{1.0f, 0.0f});
            item2.setDuration(400);
            item2.setInterpolator(new LinearOutSlowInInterpolator());
            set = new AnimatorSet();
            set.play(item1);
            set.play(item2);
            final int slideX = slideDistance;
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationStart(Animator animation) {
                }

                @Override
                public final void onAnimationCancel(Animator animation) {
                    ControlCenterPanel.this.setAlpha(0.0f);
                    ControlCenterPanel.this.wallpaperPanel.setAlpha(0.0f);
                    ControlCenterPanel.this.wallpaperPanel.setLayerType(View.LAYER_TYPE_NONE, null);
                    ControlCenterPanel.this.panelContent.setTranslationX((float) slideX);
                    ControlCenterPanel.this.panelContent.setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    ControlCenterPanel.this.setAlpha(0.0f);
                    ControlCenterPanel.this.wallpaperPanel.setAlpha(0.0f);
                    ControlCenterPanel.this.wallpaperPanel.setLayerType(View.LAYER_TYPE_NONE, null);
                    ControlCenterPanel.this.panelContent.setTranslationX((float) slideX);
                    ControlCenterPanel.this.panelContent.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });
            return set;
        }
        slideDistance = getContext().getResources().getDisplayMetrics().heightPixels;
        panelContent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        item1 = ObjectAnimator.ofFloat(panelContent, View.TRANSLATION_Y, new float[]{0.0f, (float) slideDistance});
        item1.setDuration(400);
        item1.setInterpolator(new LinearOutSlowInInterpolator());
        final int slideY = slideDistance;
        item1.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(Animator animation) {
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                ControlCenterPanel.this.setAlpha(0.0f);
                ControlCenterPanel.this.panelContent.setTranslationY((float) slideY);
                ControlCenterPanel.this.panelContent.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                ControlCenterPanel.this.setAlpha(0.0f);
                ControlCenterPanel.this.panelContent.setTranslationY((float) slideY);
                ControlCenterPanel.this.panelContent.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        return item1;
    }

    /**
     * Runs at most one panel animator at a time. A different animator cancels the running one
     * first, and passing the one already running does nothing. The added end listener clears
     * currentAnimator when it finishes, and Animator also calls onAnimationEnd after cancelling a
     * started animation, so a cancelled one is cleared too.
     */
    public final void startPanelAnimator(Animator animator) {
        if (this.currentAnimator != animator) {
            if (this.currentAnimator != null) {
                this.currentAnimator.cancel();
                this.currentAnimator = null;
            }
            this.currentAnimator = animator;
            this.currentAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    ControlCenterPanel.this.currentAnimator.removeAllListeners();
                    ControlCenterPanel.this.currentAnimator = null;
                }
            });
            this.currentAnimator.start();
        }
    }

    /**
     * Only in overlay mode, where the panel sits directly in the window manager. An exception from
     * a panel that is not attached is ignored.
     */
    public final void removePanelView() {
        if (this.isOverlayMode) {
            try {
                this.windowManager.removeView(this);
            } catch (Exception e) {
            }
        }
    }

    public final boolean isPanelShowing() {
        return this.panelShowing;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops metadata and playback callbacks reaching a detached panel.
        if (this.musicService != null) {
            this.musicService.removeExternalClientUpdateListener(this);
        }
        // Tells the owner about a dark mode change again as the panel goes away.
        if (this.darkModeChanged) {
            this.appContext.sendBroadcast(new Intent(this.appContext.getPackageName() + ".control_center_change_dark_mode"));
        }
        try {
            if (this.stateReceiver != null) {
                this.getContext().unregisterReceiver(this.stateReceiver);
            }
            // Unregistering and unbinding share one try block, so if unregistering throws, the
            // service stays bound and the connection field keeps its value.
            if (this.musicServiceConnection != null) {
                this.appContext.unbindService(this.musicServiceConnection);
                this.musicServiceConnection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The timer is cancelled so its thread stops sending messages once the panel is gone.
        if (this.clockTimer != null) {
            this.clockTimer.cancel();
        }
        // Each quick toggle is released here, matching the state listeners set in initViews.
        if (this.lockSwitch != null) {
            this.lockSwitch.release();
        }
        if (this.wifiSwitch != null) {
            this.wifiSwitch.release();
        }
        if (this.bluetoothSwitch != null) {
            this.bluetoothSwitch.release();
        }
        if (this.rotationSwitch != null) {
            this.rotationSwitch.release();
        }
        if (this.hotspotSwitch != null) {
            this.hotspotSwitch.release();
        }
        // Removes the observer registered on every attach, so repeated attaches do not stack
        // observers.
        this.getContext().getContentResolver().unregisterContentObserver(this.brightnessModeObserver);
    }

    /**
     * Home and Menu close the panel. Back acts on key down only, so one press steps
     * back once. The event is always passed on to the superclass.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HOME:
                closePanel();
                break;
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    backToMainPanel();
                    break;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                closePanel();
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * First checks a Xiaomi-only permission, then dispatches by view id. Settings and the
     * non-built-in shortcuts fall through to closePanel. Built-in shortcuts handle closing
     * themselves, while the Wi-Fi item and the music buttons leave the panel open, except the
     * album art, which closes it when it launches the configured app. Every exception is
     * swallowed.
     */
    @Override
    public final void onClick(View v) {
        boolean canWriteChatLog;
        Intent settingsIntent;
        Intent musicIntent;
        if (TextUtils.equals("Xiaomi", Build.BRAND) && ActivityLauncher.getMiuiVersion() > 10) {
            // Xiaomi: query the vendor app-op through reflection
            Object opsManager = (AppOpsManager) this.getContext().getSystemService("appops");
            try {
                // checkOpNoThrow is called by reflection with op 10021, the app's uid and its
                // package. A mode of 0 counts as allowed, and any reflection failure counts as not
                // allowed.
                Method checkOpNoThrow = opsManager.getClass().getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                int mode = ((Integer) checkOpNoThrow.invoke(opsManager, new Object[]{Integer.valueOf(10021), Integer.valueOf(Process.myUid()), this.getContext().getPackageName()})).intValue();
                canWriteChatLog = mode == 0;
            } catch (Exception e) {
                Log.e("controlCenterPanel", "not support");
                canWriteChatLog = false;
            }
        } else {
            canWriteChatLog = true;
        }
        // A denial only shows a toast, and only when another package's task is on top. The click
        // is still handled.
        if (!canWriteChatLog) {
            String package_name = this.getContext().getPackageName();
            String top_packageName = ((ActivityManager.RunningTaskInfo) ((ActivityManager) this.getContext().getSystemService("activity")).getRunningTasks(1).get(0)).topActivity
                    .getPackageName();
            boolean isHome = !TextUtils.isEmpty(top_packageName) && top_packageName.equals(package_name);
            if (!isHome) {
                Toast.makeText(this.getContext(), R.string.control_center_permission_denied, Toast.LENGTH_LONG).show();
            }
        }
        try {
            // Opens this app's settings through a data URI whose scheme is the package name and
            // whose authority is launcher_setting, with extras that point at the control center
            // section. The hint flag is then cleared, so refreshState hides the hint from then on,
            // and the panel closes below.
            if (v.getId() == R.id.panel_brightness_settings_icon) {
                settingsIntent = new Intent();
                Uri.Builder uriBuilder = new Uri.Builder();
                uriBuilder.authority("launcher_setting").scheme(this.getContext().getPackageName());
                settingsIntent.setData(uriBuilder.build());
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                settingsIntent.setPackage(this.getContext().getPackageName());
                settingsIntent.putExtra("extra_goto_key", "pref_control_center");
                settingsIntent.putExtra("extra_is_control_setting", true);
                ActivityLauncher.startIntentSafely(this.getContext(), settingsIntent);
                this.appContext.getSharedPreferences("pref_control_center_prefernce", 0).edit().putBoolean("pref_is_show_setting_text", false).commit();
            } else if (v.getId() == R.id.volume_wifi_item) {
                // Returns early so the panel stays open while the tip shows.
                showPopupMessage(R.string.control_center_add_wifi_tip, false);
                return;
            } else if (v.getId() == R.id.control_center_shortcut_icon_1) {
                // Built-ins start and close themselves inside launchShortcut, so this branch
                // returns. Other entries start their saved intent and fall through to closePanel.
                if (!launchShortcut(0, true)) {
                    ActivityLauncher.startIntentSafely(this.getContext(), this.shortcutItems.get(0).intent);
                } else {
                    return;
                }
            } else if (v.getId() == R.id.control_center_shortcut_icon_2) {
                if (!launchShortcut(1, true)) {
                    ActivityLauncher.startIntentSafely(this.getContext(), this.shortcutItems.get(1).intent);
                } else {
                    return;
                }
            } else if (v.getId() == R.id.control_center_shortcut_icon_3) {
                if (!launchShortcut(2, true)) {
                    ActivityLauncher.startIntentSafely(this.getContext(), this.shortcutItems.get(2).intent);
                } else {
                    return;
                }
            } else if (v.getId() == R.id.control_center_shortcut_icon_4) {
                if (!launchShortcut(3, true)) {
                    ActivityLauncher.startIntentSafely(this.getContext(), this.shortcutItems.get(3).intent);
                } else {
                    return;
                }
            } else if (v.getId() == R.id.control_center_shortcut_icon_5) {
                if (!launchShortcut(4, true)) {
                    ActivityLauncher.startIntentSafely(this.getContext(), this.shortcutItems.get(4).intent);
                } else {
                    return;
                }
            } else if (v.getId() == R.id.control_center_shortcut_icon_6) {
                if (!launchShortcut(5, true)) {
                    ActivityLauncher.startIntentSafely(this.getContext(), this.shortcutItems.get(5).intent);
                } else {
                    return;
                }
            } else if (v.getId() == R.id.control_center_shortcut_icon_7) {
                if (!launchShortcut(6, true)) {
                    ActivityLauncher.startIntentSafely(this.getContext(), this.shortcutItems.get(6).intent);
                } else {
                    return;
                }
            } else if (v.getId() == R.id.control_center_shortcut_icon_8) {
                if (!launchShortcut(7, true)) {
                    ActivityLauncher.startIntentSafely(this.getContext(), this.shortcutItems.get(7).intent);
                } else {
                    return;
                }
            } else if (v.getId() == R.id.btn_next) {
                // With a music package configured, the media key is sent and the panel stays open.
                // Without one, the audio app picker opens with isOpenByCenter set, and the panel
                // also stays open.
                if (MusicPlayerUtils.getMusicPackage(this.appContext) != null) {
                    MusicPlayComponentView.sendMediaKey(87);
                    return;
                }
                musicIntent = new Intent(this.appContext, AllSupportAudioAppActivity.class);
                musicIntent.putExtra("isOpenByCenter", true);
                musicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.appContext.startActivity(musicIntent);
                return;
            } else if (v.getId() == R.id.btn_play) {
                if (MusicPlayerUtils.getMusicPackage(this.appContext) != null) {
                    MusicPlayComponentView.sendMediaKey(85);
                    return;
                }
                musicIntent = new Intent(this.appContext, AllSupportAudioAppActivity.class);
                musicIntent.putExtra("isOpenByCenter", true);
                musicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.appContext.startActivity(musicIntent);
                return;
            } else if (v.getId() == R.id.btn_last) {
                if (MusicPlayerUtils.getMusicPackage(this.appContext) != null) {
                    MusicPlayComponentView.sendMediaKey(88);
                    return;
                }
                musicIntent = new Intent(this.appContext, AllSupportAudioAppActivity.class);
                musicIntent.putExtra("isOpenByCenter", true);
                musicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.appContext.startActivity(musicIntent);
                return;
            } else if (v.getId() != R.id.iv_album_art) {
                return;
            } else {
                String musicPackage = MusicPlayerUtils.getMusicPackage(this.appContext);
                // A configured music app is brought to the front, and launchApp closes the panel.
                // Without one, the audio app picker opens instead.
                if (musicPackage != null) {
                    launchApp(musicPackage);
                    return;
                }
                musicIntent = new Intent(this.appContext, AllSupportAudioAppActivity.class);
                musicIntent.putExtra("isOpenByCenter", true);
                musicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.appContext.startActivity(musicIntent);
                return;
            }
            closePanel();
        } catch (Exception e) {
        }
    }

    /**
     * Copies the current track's artist, title, duration and artwork to the controller, the album
     * art view and the music page. Any call here also makes refreshState stop replacing the
     * controller with the music app's info.
     */
    @Override
    public final void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        String artist = android.support.v4.media.ContentTransitionHelper.getArtist(metadataEditor);
        android.support.v4.media.MiscApiHelper.getTitleString(metadataEditor);
        String title = android.support.v4.media.PathHelper.getStringField(metadataEditor);
        Long duration = metadataEditor.getLong(MediaMetadataRetriever.METADATA_KEY_DURATION, -1L);
        // Stored even when the duration is missing (-1), which still marks a track as known for
        // refreshState.
        this.trackDuration = metadataEditor.getLong(MediaMetadataRetriever.METADATA_KEY_DURATION, -1L);
        Bitmap defaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.music_play_default_album_full_blur);
        MediaInfoBuilder mediaInfoBuilder = new MediaInfoBuilder();
        Bitmap albumArtwork = null;
        try {
            // Artwork falls back to the default blurred album bitmap, both when the editor has
            // none and when reading it throws.
            albumArtwork = metadataEditor.getBitmap(RemoteController.MetadataEditor.BITMAP_KEY_ARTWORK, defaultBitmap);
            mediaInfoBuilder.setArtwork(albumArtwork);
        } catch (Exception e) {
            mediaInfoBuilder.setArtwork(defaultBitmap);
        }
        mediaInfoBuilder.setTitle(title);
        mediaInfoBuilder.setArtist(artist);
        this.musicControl.updateInfo(mediaInfoBuilder);
        if (albumArtwork != null) {
            this.albumArt.setImageBitmap(albumArtwork);
        } else {
            this.albumArt.setImageBitmap(defaultBitmap);
        }
        // A duration of 0 or less shows "--:--". For example, 215,000 ms is passed to
        // formatDuration as 3 minutes and 35 seconds.
        this.durationText.setText(duration.longValue() <= 0 ? "--:--" : formatDuration(duration.longValue()));
        this.songTitleText.setText(title);
        this.artistText.setText(artist);
    }

    /**
     * Only in drag mode: every touch is consumed, the panel follows the finger upward, and lifting
     * the finger always closes it. Example: a touch-down at y 800 and a move to 650 give -150, so
     * the panel rises 150 px; a move to 900 gives +100, which is clamped to 0.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.isDragToOpen) {
            int action = event.getAction();
            float y = 0.0f;
            if (action == 0) {
                this.touchStartY = event.getRawY();
            } else if (action == 2) {
                y = event.getRawY() - this.touchStartY;
                if (y > 0.0f) {
                    y = 0.0f;
                }
                this.setTranslationY(y);
            } else if (action == 1) {
                togglePanel(false);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Only in overlay mode. If building the blurred bitmap fails, the exception is logged and the
     * previous background stays.
     */
    public final void updateWallpaperBlur() {
        if (this.isOverlayMode) {
            try {
                this.wallpaperPanel.setBackgroundDrawable(new BitmapDrawable(WallpaperUtils.getScreenBitmapBlur(appContext, 0, -1)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opening refreshes state and slides the view to translation 0; closing slides it up by its
     * own height and makes it INVISIBLE when done. ViewPropertyAnimator keeps a single listener,
     * so setListener replaces whatever an earlier call installed.
     */
    public final void togglePanel(boolean show) {
        ViewPropertyAnimator animator;
        Animator.AnimatorListener listener;
        if (show) {
            // The open event is logged even when the orientation check below then refuses to open.
            EventTracker.logEvent(getContext(), "open_control_center_from_status_right");
            getContext();
            // Opening is refused unless the orientation is 1.
            if (getContext().getResources().getConfiguration().orientation != 1) {
                return;
            }
            // The panel stays attached while hidden, so it reloads what was changed meanwhile:
            // brightness here, and every bar through its receiver's "VOLUME_CHANGE".
            refreshState();
            getContext().sendBroadcast(new Intent("VOLUME_CHANGE").setPackage(getContext().getPackageName()));
            animator = animate().translationY(0.0f);
            listener = new OpenPanelAnimatorListener();
        } else {
            // A panel that is already INVISIBLE is not animated again.
            if (getVisibility() == 4) {
                return;
            }
            animator = animate().translationY(-getHeight());
            listener = new Animator.AnimatorListener() {
                @Override
                public final void onAnimationCancel(Animator animation) {
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    ControlCenterPanel.this.setVisibility(View.INVISIBLE);
                }

                @Override
                public final void onAnimationRepeat(Animator animation) {
                }

                @Override
                public final void onAnimationStart(Animator animation) {
                }
            };
        }
        animator.setListener(listener).start();
    }

    /**
     * When the client clears, the music page goes back to its placeholder text, default artwork,
     * zero progress and play icon. trackDuration becomes null again, so later refreshes show the
     * configured music app's info.
     */
    @Override
    public final void onClientChange(boolean clearing) {
        if (clearing) {
            this.trackDuration = null;
            this.musicControl.reset();
            String targetPackage = MusicPlayerUtils.getMusicPackage(this.appContext);
            if (TextUtils.isEmpty(targetPackage)) {
                this.musicControl.showDefault();
            } else {
                try {
                    ApplicationInfo appInfo = this.appContext.getPackageManager().getApplicationInfo(targetPackage, 0);
                    this.musicControl.setAppInfo(appInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            this.albumArt.setImageDrawable(this.getResources().getDrawable(R.drawable.default_artwork));
            this.durationText.setText("--:--");
            this.songTitleText.setText("Music Title");
            this.artistText.setText("Artist");
            this.musicProgressSeekBar.setProgress(0);
            this.playPauseButton.setBackgroundResource(R.mipmap.panel_control_play);
            this.isPlaying = false;
        }
    }

    /**
     * The state is always passed to the controller. States 2 and 3 also set the play button icon
     * and isPlaying, and give the controller's play view a short bounce; other states change
     * nothing else.
     */
    @Override
    public final void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        long targetVal;
        this.musicControl.updateState(state);
        switch (state) {
            case 2:
                this.playPauseButton.setBackgroundResource(R.mipmap.panel_control_play);
                this.isPlaying = false;
                this.musicControl.playView.animate().scaleX(0.9f).scaleY(0.9f).setDuration(200).start();
                // The play view shrinks to 0.9 over 200 ms. After 180 ms a new 100 ms animation on
                // the same properties takes it back to 1.0 and replaces the shrink before it ends.
                targetVal = 180;
                // new Handler() uses the calling thread's looper, so this callback must arrive on
                // a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        ControlCenterPanel.this.musicControl.playView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                    }
                }, targetVal);
                return;
            case 3:
                this.playPauseButton.setBackgroundResource(R.drawable.panel_control_pause);
                this.isPlaying = true;
                this.musicControl.playView.animate().scaleX(0.9f).scaleY(0.9f).setDuration(200).start();
                targetVal = 180;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        ControlCenterPanel.this.musicControl.playView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                    }
                }, targetVal);
                return;
            default:
                return;
        }
    }

    @Keep
    public void onClientSessionEvent(String event, Bundle extras) {
    }

    /**
     * Transport control flags are not used.
     */
    @Override
    public final void onClientTransportControlUpdate(int transportControlFlags) {
    }

    @Override
    public final void onClientPlaybackStateUpdate(int state) {
    }

    /**
     * Leaves drag mode off, so closePanel broadcasts instead of sliding, the content gets the
     * touch-down listener, and onTouchEvent passes touches to the superclass. isOverlayMode is set
     * before initViews because that method reads it.
     */
    public ControlCenterPanel(@NonNull Context context, boolean isOverlayMode) {
        super(context);
        this.isOverlayMode = isOverlayMode;
        this.appContext = context;
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.control_center_panel, this);
        this.initViews();
    }
}
