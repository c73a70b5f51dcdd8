/*
 * Shows the battery level as a circular arc beside three icon buttons for search, a notification
 * panel and a control panel, all over a blurred wallpaper background. The constructor inflates the
 * layout into the inherited widgetContainer and sets the arc from the current level. While the
 * view is attached it is registered with the shared BatteryObserved instance, so onBatteryChange
 * keeps the arc current. onMeasure sizes the arc and icons to the width of the inherited label's
 * icon, and onClick routes each tap by comparing the clicked view with the four fields.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.search.SearchActivity;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.blur.BlurDrawable;
import com.model.creative.launcher.util.BatteryObserved;
import com.model.creative.notificationtoolbar.OverlayService;
import com.model.creative.widget.battery.BatteryCircleView;

import app.util2.ActivityLauncher;

public final class BatteryWidget extends BaseWidget
    implements BatteryObserved.BatteryObserver, View.OnClickListener {

  private BatteryCircleView mBattery;
  private ImageView mNotification;
  private ImageView mControlCenter;
  private ImageView mSearch;

  public BatteryWidget(Context context) {
    super(context);
    setWillNotDraw(false);
    LayoutInflater.from(context).inflate(R.layout.widget_battery_layout, widgetContainer);
    mBattery = (BatteryCircleView) findViewById(R.id.battery);
    mSearch = (ImageView) findViewById(R.id.search);
    mNotification = (ImageView) findViewById(R.id.notification);
    mControlCenter = (ImageView) findViewById(R.id.control_center);
    // The level is treated as a percentage and mapped to degrees of arc: 75 becomes 75 * 1.0f /
    // 100 * 360 = 270. The 1.0f forces float math, so 75 / 100 does not truncate to 0.
    mBattery.setProgress(
        BatteryObserved.getBatteryObserved(getContext()).getBatteryLevel() * 1.0f / 100
            * 360);
    // The blurred drawable takes its image from the launcher's wallpaper provider and rounds its
    // corners by the shapes_round_radius dimension.
    blurDrawable = new BlurDrawable(launcher.mBlurWallpaperProvider,
        getResources().getDimensionPixelSize(R.dimen.shapes_round_radius), 1);
    widgetContainer.setBackgroundDrawable(blurDrawable);
    mBattery.setOnClickListener(this);
    mSearch.setOnClickListener(this);
    mNotification.setOnClickListener(this);
    mControlCenter.setOnClickListener(this);
  }

  @Override public String getTitle() {
    return "";
  }

  @Override public void updateNightMode() {
    super.updateNightMode();
    if (mBattery != null) {
      // mBattery is null-checked here but the icons are not, so updateNightMode must run after the
      // constructor has found every view.
      mBattery.tinted = nightMode;
    }
    // SRC_IN keeps each icon's alpha but replaces its colour, so the glyphs turn white in night
    // mode and black otherwise.
    if (nightMode) {
      mNotification.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    } else {
      mNotification.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
    }
    mControlCenter.setColorFilter(nightMode ? Color.WHITE : Color.BLACK, PorterDuff.Mode.SRC_IN);
    mSearch.setColorFilter(nightMode ? Color.WHITE : Color.BLACK, PorterDuff.Mode.SRC_IN);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Pairs with removeListener in onDetachedFromWindow, so level updates arrive only while the
    // widget is attached. invalidate redraws the arc at once with whatever progress is currently
    // set.
    BatteryObserved.getBatteryObserved(getContext()).addListener(this);
    mBattery.invalidate();
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    BatteryObserved.getBatteryObserved(getContext()).removeListener(this);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) widgetContainer.getLayoutParams();
    ViewGroup.LayoutParams batteryParams = mBattery.getLayoutParams();
    // Every icon takes the width of the label's icon bounds, so the buttons match the launcher's
    // icon size. The same LayoutParams object is then set on all three ImageViews, so all four
    // views share one width and height.
    int iconSize = label.getIcon().getBounds().width();
    int iconSizeSpec = MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY);
    mBattery.measure(iconSizeSpec, iconSizeSpec);
    batteryParams.height = iconSize;
    batteryParams.width = iconSize;
    mNotification.setLayoutParams(batteryParams);
    mControlCenter.setLayoutParams(batteryParams);
    mSearch.setLayoutParams(batteryParams);
    // Stroke is 10% of the arc's inner width: a 120 px icon with 10 px padding on each side gives
    // (120 - 20) * 0.1 = 10 px.
    mBattery.setStrokeWidth((int) ((batteryParams.width - (mBattery.getPaddingLeft()
        + mBattery.getPaddingRight())) * 0.1f));

    // The container is as tall as the label less its top margin taken twice: a 300 px label with a
    // 20 px margin gives 260 px. Its width is kept from its LayoutParams.
    params.height = label.getMeasuredHeight() - params.topMargin * 2;
    int widthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
    int heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
    widgetContainer.measure(widthSpec, heightSpec);
  }

  @Override public void onBatteryChange(int batteryLevel, int batteryChargingLevel) {
    mBattery.setProgress(batteryLevel * 1.0f / 100 * 360);
  }

  @Override public void onClick(View v) {
    if (v == mSearch) {
      launcher.setRecentAppsToSearchPage();
      SearchActivity.startSearchActivity(launcher, false, false);
    } else if (v == mNotification) {
      // The first tap only opens the notification-centre settings page and records in default
      // SharedPreferences that it was shown, so later taps skip this step.
      if (!PreferenceManager.getDefaultSharedPreferences(launcher)
          .getBoolean("open_notification_setting", false)) {
        LauncherSetting.startLauncherSetting(launcher, "pref_notification_center");
        PreferenceManager.getDefaultSharedPreferences(launcher)
            .edit()
            .putBoolean("open_notification_setting", true)
            .apply();
        return;
      }
      // Showing the panel needs the draw-over-other-apps permission; without it a tips dialog is
      // shown and nothing opens.
      if (!ActivityLauncher.canDrawOverlays(launcher)) {
        LauncherSetting.showDrawOverPermissionDialogTips(launcher);
        return;
      }

      // flag stays false before KitKat, when no OverlayService instance exists, or when
      // showNotificationCenter returns false; each of these ends in the error toast.
      boolean flag = false;
      if (Utilities.ATLEAST_KITKAT) {
        if (OverlayService.instance != null) flag = OverlayService.instance.showNotificationCenter();
      }
      if (!flag) {
        Toast.makeText(launcher, R.string.open_notification_center_exception_tips, Toast.LENGTH_LONG)
            .show();
      }
    } else if (v == mControlCenter) {
      // Same flow as the notification button, with its own preference key and settings page, so
      // the first-tap step happens once per button.
      if (!PreferenceManager.getDefaultSharedPreferences(launcher)
          .getBoolean("open_control_center_setting", false)) {
        LauncherSetting.startLauncherSetting(launcher, "pref_control_center");
        PreferenceManager.getDefaultSharedPreferences(launcher)
            .edit()
            .putBoolean("open_control_center_setting", true)
            .apply();
        return;
      }
      if (!ActivityLauncher.canDrawOverlays(launcher)) {
        LauncherSetting.showDrawOverPermissionDialogTips(launcher);
        return;
      }
      boolean flag = false;
      if (Utilities.ATLEAST_KITKAT) {
        if (OverlayService.instance != null) flag = OverlayService.instance.showControlCenter();
      }
      if (!flag) {
        Toast.makeText(launcher, R.string.open_control_center_exception_tips, Toast.LENGTH_LONG).show();
      }
    } else if (v == mBattery) {
      Utilities.startBatterySys(launcher);
    }
  }
}
