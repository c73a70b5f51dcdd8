/*
 * Quick-settings tile that shows whether Wi-Fi is enabled and toggles it. getState collapses
 * WifiManager's state to 1 when enabled and 0 otherwise, indexing icons. bindIcon registers a
 * receiver for Wi-Fi state broadcasts that redraws the icon, and onPrimaryAction unregisters it,
 * so it must follow bindIcon. onRefresh requests the opposite state through setState.
 */
package app.quicksettings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;
import widget.ListItemActions;

public final class WifiTile extends ListItemActions {
  private ImageView icon;
  private WifiManager wifiManager;
  private int[] icons = new int[]{2131232899, 2131232900};
  private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) return;

      String action = intent.getAction();
      if (TextUtils.equals(action, "android.net.wifi.WIFI_STATE_CHANGED")) {
        switch (getState()) {
          case 0:
            setIcon(0);
            return;
          case 1:
            setIcon(1);
            return;
          default:
        }
      }

    }
  };

  public WifiTile(Activity activity) {
    super(activity);
    // Taken from the application context so the WifiManager does not hold on to the Activity.
    this.wifiManager = (WifiManager) activity.getApplicationContext().getSystemService("wifi");
    this.label = activity.getResources().getString(2131887885);
  }

  @Override
  public final String getTitle() {
    return this.label;
  }

  @Override
  public final int getState() {
    // Raw state 3 is WIFI_STATE_ENABLED; enabling, disabling, disabled and unknown all read as 0.
    return this.wifiManager.getWifiState() != 3 ? 0 : 1;
  }

  @Override
  public final void onSecondaryAction() {
  }

  @Override
  public final void bindIcon(ImageView imageView) {
    this.icon = imageView;
    int index = this.getState();
    imageView.setImageResource(this.icons[index]);
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
    this.getActivity().registerReceiver(this.receiver, filter);
  }

  @Override
  public final void onPrimaryAction() {
    this.getActivity().unregisterReceiver(this.receiver);
  }

  @Override
  public final void onRefresh() {
    // A radio that is still enabling reads as 0, so a tap then asks to enable it again.
    switch (this.getState()) {
      case 0:
        this.setState(1);
        break;
      case 1:
        this.setState(0);
        break;
    }

  }

  public final void setIcon(int index) {
    this.icon.setImageResource(this.icons[index]);
  }

  @Override
  public final void setState(int r) {
    // The base state is recorded before the change, so from API 29 it holds the requested value
    // even though the user must still switch Wi-Fi in settings.
    super.setState(r);

    // Apps can no longer toggle Wi-Fi directly from API 29, so open the settings screen instead
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      this.getActivity().startActivity((new Intent("android.settings.WIFI_SETTINGS")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    } else {
      this.wifiManager.setWifiEnabled(r == 1);
    }
  }
}
