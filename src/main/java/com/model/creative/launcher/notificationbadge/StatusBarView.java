/*
 * Draws a phone-style status bar inside the launcher: clock, signal, Wi-Fi, Bluetooth, headphone,
 * ringer, location, airplane-mode and battery indicators, plus a row of notification app icons.
 * onFinishInflate binds the child views and reads the saved night mode, and onAttachedToWindow
 * then registers broadcast receivers and the battery listener, which onDetachedFromWindow and
 * unregisterStatusBar release again. Every receiver, and updateStatusColorMode, reads the shared
 * mDarkMode flag to pick light or dark icon variants. Touches on the bar drag the notification
 * centre or control centre panels held by OverlayService, and a middle downward swipe opens the
 * search page.
 */
package com.model.creative.launcher.notificationbadge;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.media.MonthWeekHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.DisplayCutoutLog;
import androidx.media.R;

import com.example.search.SearchActivity;
import com.model.creative.launcher.DigitalClock;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.BatteryObserved;
import com.model.creative.notificationtoolbar.OverlayService;

import java.util.ArrayList;

/**
 * Implements BatteryObserver so the shared battery observer can push level and charging status
 * into onBatteryChange while the view is attached.
 */
public class StatusBarView extends LinearLayout implements BatteryObserved.BatteryObserver {

    /**
     * Filled by casting the view's own Context in onFinishInflate, so the view only works when
     * inflated by a Launcher activity; the cast throws otherwise.
     */
    Launcher mLauncher;
    DigitalClock mTime;
    ImageView mSignalIv;
    ImageView mAirPlaneIv;
    ImageView mLocation;
    ImageView mHeadPhoneIv;
    ImageView mBlueTooth;
    ImageView mSoundImageView;
    ImageView mWifiImageView;
    /**
     * Kept as a plain View because the code treats it as a TextView when setting text and colour,
     * and as an ImageView when setting the signal image.
     */
    View mMobileData;
    ImageView mBatteryIv;
    TextView mBatteryTv;
    /**
     * Whether this row exists decides which battery icon family showBattery uses; it also holds
     * one cloned icon per notifying package, newest at index 0.
     */
    LinearLayout mNotificationLayout;
    /**
     * Read by every receiver and posted runnable when choosing an icon variant; set in
     * onFinishInflate and replaced in updateStatusColorMode.
     */
    boolean mDarkMode;
    private NotificationAccessibilityBroadcastReceiver notificationAccessibilityBroadcastReceiver = null;
    /**
     * Package names in the same order as the icon views in mNotificationLayout, so position i in
     * the list names child i; a new empty list is created on each notificationBar call.
     */
    private ArrayList notificationAccessibilityPkgList = null;

    /**
     * Starts at 100 so a showBattery before the first battery callback draws the full icon.
     */
    int levelBattery = 100;
    /**
     * True only while the last reported status was charging; set in onBatteryChange and read by
     * showBattery.
     */
    private boolean isBoonBattery = false;
    private boolean mWifiConnect = false;
    /**
     * On each connectivity broadcast, asks ConnectivityManager for the Wi-Fi network state and
     * shows the Wi-Fi icon, in the current mode's variant, only while it is connected.
     */
    private BroadcastReceiver wifiObserver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // getNetworkInfo can return null on a device without Wi-Fi; the resulting exception is
            // swallowed, leaving the icon and mWifiConnect as they were.
            try {
                ConnectivityManager mManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobNetInfo = mManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mobNetInfo.isConnected()) {
                    mWifiImageView.setVisibility(VISIBLE);
                    if (mDarkMode) {
                        mWifiImageView.setImageResource(2131231839);
                    } else {
                        mWifiImageView.setImageResource(2131231840);
                    }
                    mWifiConnect = true;
                } else {
                    mWifiImageView.setVisibility(GONE);
                    mWifiConnect = false;
                }
            } catch (Exception e) {
            }
            String name = "";
            if (!TextUtils.isEmpty(name) && !mWifiConnect) {
                mMobileData.setVisibility(View.VISIBLE);
                if (mMobileData instanceof TextView) {
                    ((TextView) mMobileData).setText(name);
                }
            } else {
                mMobileData.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Maps the current ringer mode, not the intent's extras, to the sound icon: silent and vibrate
     * each show their own image, normal hides the icon.
     */
    private BroadcastReceiver sroundStatue = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mSoundImageView == null) {
                return;
            }
            // Goes through the application context, so the lookup does not depend on the launcher
            // activity's context.
            AudioManager am = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            switch (am.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    mSoundImageView.setImageResource(2131232887);
                    mSoundImageView.setVisibility(VISIBLE);
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    mSoundImageView.setImageResource(2131232846);
                    mSoundImageView.setVisibility(VISIBLE);

                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    mSoundImageView.setVisibility(GONE);
                    break;
            }
        }
    };

    /** Night mode switched in the control centre recolours the bar. */
    private BroadcastReceiver darkModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the saved setting rather than the intent, so the broadcast only has to signal
            // that the mode changed.
            updateStatusColorMode(SettingData.getNightModeEnable(mLauncher));
        }
    };

    /**
     * Last "state" extra of the headset-plug broadcast: 1 means plugged, 0 unplugged, and -1
     * before any broadcast or when the extra is missing. updateStatusColorMode reads it to redraw
     * the icon, so only 1 shows it.
     */
    int headphoneState = 0;
    private BroadcastReceiver mHeadSetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent != null) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                        try {
                            headphoneState = intent.getIntExtra("state", -1);
                            // The state is stored first and the view change posted afterwards, so
                            // the posted runnable reads whatever value the latest broadcast left.
                            post(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        if (mHeadPhoneIv != null) {
                                            if (headphoneState == 1) {
                                                mHeadPhoneIv.setVisibility(VISIBLE);
                                                if (mDarkMode) {
                                                    mHeadPhoneIv.setImageResource(2131231601);
                                                } else {
                                                    mHeadPhoneIv.setImageResource(2131231600);
                                                }
                                            } else {
                                                mHeadPhoneIv.setVisibility(GONE);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }


                                }
                            });
                        } catch (Exception e) {

                        }


                    }
                }
            }

        }
    };


    /**
     * On any adapter state change, reads whether the adapter is enabled now instead of the
     * intent's state extra, so transitional states show whatever isEnabled reports.
     */
    private BroadcastReceiver mBlueToothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), BluetoothAdapter.ACTION_STATE_CHANGED)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        Context context = getContext();
                        BluetoothAdapter defaultAdapter;
                        // BluetoothManager only exists from API 18, so older devices fall back to
                        // the static default adapter.
                        if (Build.VERSION.SDK_INT < 18) {
                            defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                        } else {
                            defaultAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                        }
                        // A missing adapter, as on hardware without Bluetooth, counts as off and
                        // hides the icon.
                        final boolean isOpen = defaultAdapter != null && defaultAdapter.isEnabled();
                        if (mBlueTooth != null) {
                            if (isOpen) {
                                mBlueTooth.setImageResource(mDarkMode ? 2131231526 : 2131231524);
                                mBlueTooth.setVisibility(VISIBLE);
                            } else {
                                mBlueTooth.setVisibility(GONE);
                            }
                        }

                    }
                });

            }
        }
    };

    /**
     * Both constructors only pass through; every view field is filled later in onFinishInflate.
     */
    public StatusBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after onFinishInflate, so mLauncher and the icon views are already bound when receivers
     * and the battery listener are registered here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A failure inside notificationBar stops the registrations after it in that method, but
        // the overlay service, battery and cutout steps below still run.
        try {
            notificationBar();
        } catch (Exception e) {
        }

        // The swipe on the status bar opens the panels the overlay service holds, so the service
        // is started with the status bar once the app may draw over other apps.
        if (OverlayService.instance == null && (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(getContext()))) {
            try {
                getContext().startService(new Intent(getContext(), OverlayService.class));
            } catch (Exception e) {
            }
        }

        try {
            // Listener and receiver are both set up on the launcher's shared observer;
            // onDetachedFromWindow removes the listener only.
            BatteryObserved.getBatteryObserved(mLauncher).addListener(this);
            BatteryObserved.getBatteryObserved(mLauncher).registerReceiver();
        } catch (Exception e) {
        }

        // DisplayCutout exists only from Android P, so older devices keep the layout margins
        // unchanged.
        if (Utilities.ATLEAST_P) {
            try {
                // Exception and Error are both caught below, so missing root insets or an absent
                // cutout API leave the margins untouched.
                DisplayCutout displayCutout = mLauncher.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if (displayCutout != null) {
                    DisplayCutoutLog.log(displayCutout);
                    Rect rect = displayCutout.getBoundingRectTop();
                    // A top cutout starting at x 0 sits at the left edge, so the signal icon is
                    // shifted right past it.
                    if (rect.left == 0 && rect.right > 0) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mSignalIv.getLayoutParams();
                        // Pushes the signal icon past a cutout at the left edge. The 8 is
                        // multiplied by density/160 before adding the width, so on a 480 dpi screen a
                        // 100 px cutout gives 100 + 8*3 = 124 px.
                        layoutParams.leftMargin = (int) (rect.width() + 8 * (mLauncher.getResources().getDisplayMetrics().densityDpi / 160f));
                    }
                    // Any other top cutout puts the gap on the signal icon's right side instead; a
                    // 200 px cutout on a 420 dpi screen gives 200 + 8*2.625 = 221 px.
                    if (rect.left > 0 && rect.right > 0) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mSignalIv.getLayoutParams();
                        layoutParams.rightMargin = (int) (rect.width() + 8 * (mLauncher.getResources().getDisplayMetrics().densityDpi / 160f));
                    }
                }
            } catch (Exception | Error ignored) {
            }
        }


    }

    /**
     * Registers the indicator receivers. The ringer, headset and Bluetooth receivers are
     * registered only when their icon exists; unregisterStatusBar guards the headset and Bluetooth
     * ones with the same checks and catches failures for the others.
     */
    private void notificationBar() {
        getContext().registerReceiver(wifiObserver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (mSoundImageView != null) {
            getContext().registerReceiver(sroundStatue,
                    new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
        }
        if (mHeadPhoneIv != null) {
            try {
                getContext().registerReceiver(mHeadSetReceiver,
                        new IntentFilter(Intent.ACTION_HEADSET_PLUG));
            } catch (Exception e) {
            }

        }

        if (mBlueTooth != null) {
            try {
                getContext().registerReceiver(mBlueToothReceiver,
                        new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            } catch (Exception ignored) {

            }

        }
        // Notification icons are tracked only when the launcher's isShowNotification flag is set;
        // the receiver is reused if one is already registered, and the list is recreated either
        // way.
        if (mLauncher.isShowNotification) {
            if (Utilities.ATLEAST_KITKAT) {
                notificationAccessibilityPkgList = new ArrayList();
                if (notificationAccessibilityBroadcastReceiver == null) {
                    // 注册NotificationListenService 状态广播监听
                    getContext();
                    new Handler();
                    notificationAccessibilityBroadcastReceiver = new NotificationAccessibilityBroadcastReceiver();
                    // The action is built from the package name, so the filter here and the check
                    // in the receiver's onReceive must produce the same string.
                    String name = getContext().getPackageName() + ".accessibility.CHANGE_NOTIFICATION";
                    IntentFilter intentfilter = new IntentFilter(name);
                    // The flagged overload exists from API 33; RECEIVER_NOT_EXPORTED limits
                    // delivery to broadcasts sent from within this app.
                    if (Build.VERSION.SDK_INT >= 33) {
                        getContext().registerReceiver(notificationAccessibilityBroadcastReceiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        getContext().registerReceiver(notificationAccessibilityBroadcastReceiver, intentfilter);
                    }
                }
            }

        }
        IntentFilter darkModeFilter = new IntentFilter(getContext().getPackageName() + ".control_center_change_dark_mode");
        if (Build.VERSION.SDK_INT >= 33) {
            getContext().registerReceiver(darkModeReceiver, darkModeFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(darkModeReceiver, darkModeFilter);
        }
        // Paints every indicator once with the current mode, so the bar is correct before any
        // state broadcast arrives.
        updateStatusColorMode(mDarkMode);

    }


    /**
     * Picks the battery image from levelBattery. With the notification row there are eight level
     * bands, and charging uses the band's id plus 8, so level 50 falls in 44–57 and charging shows
     * that id + 8. Without the row, charging has one image; otherwise five 20-point bands are
     * used, in a dark or light variant. A negative level with the row leaves id 0 and the image
     * unchanged.
     */
    private void showBattery() {

        int res = 0;
        int level = levelBattery;
        int id = 0;
        // This branch does not look at mDarkMode, so the row layout has a single colour set for
        // the battery.
        if (mNotificationLayout != null) {
            if (level == 0) {
                id = 2131231778;
            } else if (level > 0 && level <= 15) {
                id = 2131231780;
            } else if (level > 15 && level <= 28) {
                id = 2131231781;
            } else if (level > 28 && level <= 43) {
                id = 2131231782;
            } else if (level > 43 && level <= 57) {
                id = 2131231783;
            } else if (level > 57 && level <= 71) {
                id = 2131231784;
            } else if (level > 71 && level <= 85) {
                id = 2131231785;
            } else if (level > 85) {
                id = 2131231779;
            }
            if (id != 0) {
                if (isBoonBattery) {
                    mBatteryIv.setImageResource(id + 8);
                } else {
                    mBatteryIv.setImageResource(id);
                }
            }
        } else {
            if (isBoonBattery) {
                mBatteryIv.setImageResource(2131231511);
            } else if (mDarkMode) {
                if (level <= 20) {
                    res = 2131231514;
                } else if (level <= 40) {
                    res = 2131231516;
                } else if (level <= 60) {
                    res = 2131231518;
                } else if (level <= 80) {
                    res = 2131231520;
                } else {
                    res = 2131231512;
                }
                mBatteryIv.setImageResource(res);
            } else {
                if (level <= 20) {
                    res = 2131231513;
                } else if (level <= 40) {
                    res = 2131231515;
                } else if (level <= 60) {
                    res = 2131231517;
                } else if (level <= 80) {
                    res = 2131231519;
                } else {
                    res = 2131231510;
                }
                mBatteryIv.setImageResource(res);
            }
        }
        // Shows the raw level, so 57 is shown as "57%" and a value above 100 is shown unclamped.
        if (mBatteryTv != null) {
            mBatteryTv.setText(level + "%");
        }

    }

    /**
     * Stores the mode and repaints every indicator. The text colours, Bluetooth, headphone,
     * location, airplane and Wi-Fi updates are posted in that order, while the signal image is set
     * straight away in the calling call.
     */
    public void updateStatusColorMode(final boolean dark) {

        this.mDarkMode = dark;
        post(new Runnable() {
            @Override
            public void run() {
                // showBattery runs inside the post, so it reads mDarkMode after the assignment
                // above and draws the battery in the new mode.
                showBattery();
                if (dark) {
                    if (mTime != null) {
                        mTime.setTextColor(WHITE_DARK_3);
                    }
                    if (mBatteryTv != null) {
                        mBatteryTv.setTextColor(WHITE_DARK_3);
                    }
                    if (mMobileData != null) {
                        if (mMobileData instanceof TextView) {
                            ((TextView) mMobileData).setTextColor(WHITE_DARK_3);
                        }
                    }
                } else {

                    if (mTime != null) {
                        mTime.setTextColor(Color.WHITE);
                    }
                    if (mBatteryTv != null) {
                        mBatteryTv.setTextColor(Color.WHITE);
                    }
                    if (mMobileData != null) {
                        if (mMobileData instanceof TextView) {
                            ((TextView) mMobileData).setTextColor(Color.WHITE);
                        }
                    }
                }

            }
        });
        // Uses the signal icon when the layout has one; otherwise the mobile-data view, cast to
        // ImageView, takes the signal image.
        if (mDarkMode) {
            if (mSignalIv != null) {
                mSignalIv.setImageResource(2131231838);
            } else {
                if (mMobileData != null) {
                    ((ImageView) mMobileData).setImageResource(2131232851);

                }
            }
        } else {
            if (mSignalIv != null) {
                mSignalIv.setImageResource(2131231837);
            } else {
                if (mMobileData != null) {
                    ((ImageView) mMobileData).setImageResource(2131232851);
                }
            }
        }

        // Re-queries the adapter exactly as mBlueToothReceiver does, so a mode switch can also
        // correct the icon's visibility.
        post(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                BluetoothAdapter defaultAdapter;
                if (Build.VERSION.SDK_INT < 18) {
                    defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                } else {
                    defaultAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                }
                final boolean isOpen = defaultAdapter != null && defaultAdapter.isEnabled();
                if (mBlueTooth != null) {
                    if (isOpen) {
                        mBlueTooth.setImageResource(mDarkMode ? 2131231526 : 2131231524);
                        mBlueTooth.setVisibility(VISIBLE);
                    } else {
                        mBlueTooth.setVisibility(GONE);
                    }
                }

            }
        });
        // No fresh query here: the icon is redrawn from the cached headphoneState, so before any
        // headset broadcast it stays hidden.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mHeadPhoneIv != null) {
                        if (headphoneState == 1) {
                            mHeadPhoneIv.setVisibility(VISIBLE);
                            if (mDarkMode) {
                                mHeadPhoneIv.setImageResource(2131231601);
                            } else {
                                mHeadPhoneIv.setImageResource(2131231600);
                            }
                        } else {
                            mHeadPhoneIv.setVisibility(GONE);
                        }
                    }
                } catch (Exception e) {
                }

            }
        });
        // Only the GPS provider is checked, so location coming from other providers alone counts
        // as off; a failed lookup also leaves the icon hidden.
        post(new Runnable() {
            @Override
            public void run() {
                if (mLocation != null) {
                    boolean isOpen = false;
                    try {
                        LocationManager locationManager =
                                (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                        if (locationManager != null) {
                            isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        }
                    } catch (Exception e) {
                    }
                    if (isOpen) {
                        mLocation.setVisibility(VISIBLE);
                        mLocation.setImageResource(mDarkMode ? 2131231854 : 2131231853);
                    } else {
                        mLocation.setVisibility(GONE);
                    }
                }

            }
        });
        this.post(new Runnable() {
            @Override
            public void run() {
                // The airplane-mode global setting is only read from API 17; older devices leave
                // the airplane icon as it is.
                if (!Utilities.ATLEAST_JB_MR1) {
                    return;
                }
                // The setting's value "1" means airplane mode is on; any other value, or none,
                // hides the icon.
                boolean airOpen = TextUtils.equals("1", Settings.System.getString(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON));
                if (mAirPlaneIv != null) {
                    if (airOpen) {
                        mAirPlaneIv.setVisibility(VISIBLE);
                        mAirPlaneIv.setImageResource(mDarkMode ? 2131232854 : 2131232853);
                    } else {
                        mAirPlaneIv.setVisibility(GONE);
                    }
                }
            }
        });
        // Only the image is swapped; whether the Wi-Fi icon is visible stays with wifiObserver.
        post(new Runnable() {
            @Override
            public void run() {
                if (mWifiImageView != null) {
                    mWifiImageView.setImageResource(mDarkMode ? 2131231839 :
                            2131231840);
                }
            }
        });
    }


    /**
     * ARGB black with alpha 0xB3 (179 of 255, about 70% opacity), used as the text colour in dark
     * mode.
     */
    private final static int WHITE_DARK_3 = 0xB3000000;


    /**
     * Binds the child views once the layout is inflated; a layout may omit any icon, and the later
     * code checks most of these fields for null before use.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLauncher = (Launcher) getContext();
        mSignalIv = (ImageView) findViewById(2131363743);
        mAirPlaneIv = (ImageView) findViewById(2131363737);
        mLocation = (ImageView) findViewById(2131363742);
        mTime = (DigitalClock) findViewById(R.id.time);
        mHeadPhoneIv = (ImageView) findViewById(2131363741);
        mBlueTooth = (ImageView) findViewById(2131363739);
        mWifiImageView = (ImageView) findViewById(2131363744);
        mMobileData = findViewById(2131363740);
        mBatteryTv = (TextView) findViewById(2131363746);
        mBatteryIv = (ImageView) findViewById(2131363738);
        mSoundImageView = (ImageView) findViewById(2131363732);
        mNotificationLayout = (LinearLayout) findViewById(2131363730);
        // Seeds the mode from settings, so the first notificationBar call paints the saved mode.
        mDarkMode = SettingData.getNightModeEnable(mLauncher);

    }

    /**
     * Only BATTERY_STATUS_CHARGING counts as charging; a full battery on the charger reports a
     * different status and shows the normal level icon.
     */
    @Override
    public void onBatteryChange(int level, int status) {
        this.levelBattery = level;
        isBoonBattery = status == BatteryManager.BATTERY_STATUS_CHARGING;
        showBattery();
    }

    /**
     * Mirrors onAttachedToWindow: receivers are released and the battery listener removed, while
     * the overlay service started on attach keeps running.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            unregisterStatusBar();
        } catch (Exception e) {
        }
        try {
            BatteryObserved.getBatteryObserved(mLauncher).removeListener(this);
        } catch (Exception e) {
        }

    }


    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException, so each
     * call is wrapped. The notification receiver is instead guarded by its null check.
     */
    public void unregisterStatusBar() {
        if (wifiObserver != null) {
            try {
                getContext().unregisterReceiver(wifiObserver);
            } catch (Exception e) {
            }
        }
        if (sroundStatue != null) {
            try {
                getContext().unregisterReceiver(sroundStatue);
            } catch (Exception e) {
            }
        }
        if (mHeadPhoneIv != null) {
            try {
                getContext().unregisterReceiver(mHeadSetReceiver);
            } catch (Exception e) {
            }
        }

        if (mBlueTooth != null) {
            try {
                getContext().unregisterReceiver(mBlueToothReceiver);
            } catch (Exception e) {
            }
        }
        try {
            getContext().unregisterReceiver(darkModeReceiver);
        } catch (Exception e) {
        }
        if (mLauncher.isShowNotification) {
            if (notificationAccessibilityBroadcastReceiver != null) {
                getContext().unregisterReceiver(notificationAccessibilityBroadcastReceiver);
                // Clearing the field lets the next notificationBar call register a fresh receiver,
                // since it only registers when the field is null.
                notificationAccessibilityBroadcastReceiver = null;
            }
        }
    }


    /**
     * Keeps notificationAccessibilityPkgList in step with the icon row by sending launcher handler
     * message 3001 for each add or removal. A removal carries the list index in arg1, and an add
     * carries -1 in arg1 with the icon bitmap in obj.
     */
    private final class NotificationAccessibilityBroadcastReceiver extends BroadcastReceiver {
        public NotificationAccessibilityBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String name = context.getPackageName() + ".accessibility.CHANGE_NOTIFICATION";
            if (intent != null && name.equals(intent.getAction())) {
                // The clean extra selects removal of the package's icon; without it the broadcast
                // asks to add an icon.
                boolean reset = intent.getBooleanExtra("extra_notification_icon_clean", false);
                String pkgName = intent.getStringExtra("extra_notification_package");
                // Broadcasts without a package, or from the "android" system package, change
                // nothing.
                if (pkgName == null || pkgName.equals("android")) {
                    return;
                }
                // -1 when the icon id extra is missing; such an add is dropped below without
                // touching the list.
                int resId = intent.getIntExtra("extra_notification_icon_id", -1);
                int index = -1;
                // Finds the first entry for the package; with list [b, a], removing a sends index
                // 1, the position of a's view in the row.
                if (reset) {
                    int size = notificationAccessibilityPkgList.size();
                    if (size != 0) {
                        for (int i = 0; i < size; i++) {
                            String temp = (String) notificationAccessibilityPkgList.get(i);
                            if (temp != null && temp.equals(pkgName)) {
                                index = i;
                                break;
                            }
                        }
                    }

                    if (index != -1) {
                        notificationAccessibilityPkgList.remove(index);
                        Message msg = mLauncher.mHandler.obtainMessage(3001);
                        msg.arg1 = index;
                        // Every update is queued, so adds and removals are delivered in order.
                        mLauncher.mHandler.sendMessage(msg);
                    }
                } else {
                    // A package already in the list is ignored, so each package has at most one
                    // icon.
                    int size = notificationAccessibilityPkgList.size();
                    if (size != 0) {
                        for (int i = 0; i < size; i++) {
                            String temp = (String) notificationAccessibilityPkgList.get(i);
                            if (temp != null && temp.equals(pkgName)) {
                                return;
                            }
                        }
                    }

                    // New packages go to the front of the list, matching
                    // addNotificationCloneBitmap adding views at index 0. The package is added
                    // only when an icon message is sent, so list and views keep the same length.
                    Message msg = mLauncher.mHandler.obtainMessage(3001);
                    if (resId != -1) {
                        try {
                            LauncherAppState appState = LauncherAppState.getInstance(context);
                            // A drawable that is not a BitmapDrawable fails this cast; the
                            // exception is swallowed and nothing is added.
                            BitmapDrawable d = (BitmapDrawable) appState.getIconCache().
                                    getFullResIcon(resId, pkgName);
                            if (d != null) {
                                Bitmap b = ((BitmapDrawable) d).getBitmap();
                                if (b != null) {
                                    // A recycled bitmap can no longer be drawn, so that icon is
                                    // skipped and the list stays unchanged.
                                    if (!b.isRecycled()) {
                                        msg.obj = b;
                                        msg.arg1 = -1;
                                        notificationAccessibilityPkgList.add(0, pkgName);
                                        mLauncher.mHandler.sendMessage(msg);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates one icon item around the bitmap and inserts it at index 0, so the newest package
     * appears first, matching the list's add(0, …). Nothing happens when the layout has no
     * notification row.
     */
    public void addNotificationCloneBitmap(Bitmap bitmap) {
        if (mNotificationLayout == null) {
            return;
        }
        MonthWeekHelper.callToString(bitmap);
        View view = LayoutInflater.from(getContext()).inflate(2131558957, null);
        ImageView iv = view.findViewById(2131363747);
        iv.setImageBitmap(bitmap);
        mNotificationLayout.addView(view, 0);
        mNotificationLayout.requestLayout();

    }

    /**
     * An index at or past the child count is ignored, so a removal for a view that was never added
     * changes nothing.
     */
    public void removeNotificationCloneBitmap(int index) {
        if (mNotificationLayout != null) {
            if (mNotificationLayout.getChildCount() > index) {
                mNotificationLayout.removeViewAt(index);
            }
        }
    }

    /**
     * Per-gesture state set on ACTION_DOWN: which side the touch started on, the raw start point,
     * the largest raw Y reached, and whether it began in the middle zone.
     */
    private boolean isLeft;
    private float mDownY;
    private float mDownX;
    private float maxY;
    private boolean mMidSwipe;
    /**
     * Returns true for every event without calling super, so the bar consumes all touches and its
     * children never receive them. A touch in the left two fifths drags the notification centre
     * and one in the right two fifths the control centre; from the middle fifth a downward swipe
     * opens search.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP: {
                    // A middle swipe opens search only if it moved down more than twice the bar
                    // height and drifted sideways less than one height; with a 60 px bar that
                    // means diffY > 120 and |diffX| < 60.
                    final float diffY = ev.getRawY() - mDownY;
                    final float diffX = ev.getRawX() - mDownX;
                    if (mMidSwipe && diffY > 2 * getHeight() && Math.abs(diffX) < getHeight()) {
                        Launcher.getLauncher(getContext()).setRecentAppsToSearchPage();
                        SearchActivity.startSearchActivity(getContext(), false, false);
                        mMidSwipe = false;
                    }
                // On release each visible panel is snapped: it closes when it is still at least
                // three quarters hidden, or when the finger rose an eighth of the panel's height
                // from its lowest point; otherwise it opens fully. For an 800 px panel,
                // translationY ≤ -600 or a 100 px rise closes it.
                if (Utilities.ATLEAST_KITKAT) {
                    if (OverlayService.instance != null) {
                        if (null != OverlayService.instance.controlCenterPanel
                                && OverlayService.instance.controlCenterPanel.getVisibility() == View.VISIBLE) {
                            if (OverlayService.instance.controlCenterPanel.getTranslationY() <= -OverlayService.instance.controlCenterPanel.getHeight() / 4f * 3f
                                    || (maxY - ev.getY()) >= OverlayService.instance.controlCenterPanel.getHeight() / 8f) {
                                OverlayService.instance.controlCenterPanel.togglePanel(false);
                            } else {
                                OverlayService.instance.controlCenterPanel.togglePanel(true);
                            }

                        }
                        if (null != OverlayService.instance.notificationCenterView
                                && OverlayService.instance.notificationCenterView.getVisibility() == View.VISIBLE) {
                            if (OverlayService.instance.notificationCenterView.getTranslationY() <= -OverlayService.instance.notificationCenterView.getHeight() / 4f * 3f
                                    || (maxY - ev.getY()) >= OverlayService.instance.notificationCenterView.getHeight() / 8f) {
                                OverlayService.instance.notificationCenterView.setPanelVisible(false);
                            } else {
                                OverlayService.instance.notificationCenterView.setPanelVisible(true);
                            }

                        }
                    }
                }
                // Reset so the next gesture's rise is measured from its own lowest point.
                maxY = 0;
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // Zones are measured against the view width with raw X; with width 1000, x ≤ 400
                // is left, 400 < x ≤ 600 is middle, and x > 600 is right.
                if (ev.getRawX() <= getWidth() / 5f * 2f) {
                    isLeft = true;
                    mMidSwipe = false;
                } else {
                    isLeft = false;
                    mMidSwipe = ev.getRawX() <= getWidth() / 5f * 3;
                }
                maxY = 0;
                //初始化Y坐标
                mDownY = ev.getRawY();
                mDownX = ev.getRawX();
                break;
            }

            case MotionEvent.ACTION_MOVE:
                final float newY = ev.getRawY();
                // Panels start fully above the screen at -height and follow the finger; an 800 px
                // panel dragged 300 px sits at translationY -500 and reaches 0 after 800 px.
                final float moveY = newY - mDownY;
                // Keeps the lowest point the finger reached (largest raw Y); the release check
                // compares it with the final position.
                if (maxY < newY) {
                    maxY = newY;
                }
                if (Utilities.ATLEAST_KITKAT) {
                    if (OverlayService.instance != null) {
                        if (isLeft) {
                            if (OverlayService.instance.notificationCenterView != null) {
                                if (OverlayService.instance.notificationCenterView.getVisibility() != VISIBLE) {
                                    OverlayService.instance.notificationCenterView.setVisibility(VISIBLE);
                                }
                                OverlayService.instance.notificationCenterView.setTranslationY(moveY - OverlayService.instance.notificationCenterView.getHeight());
                            }
                        } else {
                            if (!mMidSwipe) {
                                // The control centre moves only when its setting is enabled, and a
                                // middle-zone gesture never moves it.
                                if (OverlayService.instance.controlCenterPanel != null&&SettingData.getLauncherControlCenterEnable(getContext())) {
                                    if (OverlayService.instance.controlCenterPanel.getVisibility() != VISIBLE) {
                                        // The panel's shortcut row is reloaded only when the panel
                                        // first becomes visible in a drag, not on every move.
                                        OverlayService.instance.controlCenterPanel.setVisibility(VISIBLE);
                                        // The shortcut row follows the controls chosen in the settings.
                                        OverlayService.instance.controlCenterPanel.loadShortcuts();
                                    }
                                    OverlayService.instance.controlCenterPanel.setTranslationY(moveY - OverlayService.instance.controlCenterPanel.getHeight());
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }
}
