/*
 * Quick-settings tile that shows and cycles the ringer mode through normal, vibrate and silent.
 * getState turns AudioManager's ringer mode into an index into icons. bindIcon shows that icon and
 * registers a receiver for ringer-mode broadcasts, which redraws the icon on every change,
 * including those made by onRefresh. onPrimaryAction unregisters that receiver, so it must follow
 * a bindIcon call.
 */
package app.quicksettings;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.widget.ImageView;
import android.widget.Toast;
import widget.ListItemActions;

public final class RingerModeTile extends ListItemActions {
  /**
   * Indexed as 0 silent, 1 normal, 2 vibrate, matching getState().
   */
  private int[] icons = new int[]{2131232887, 2131232889, 2131232888};

  private AudioManager audioManager;
  private ImageView icon;
  private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      RingerModeTile tile = RingerModeTile.this;
      int index = tile.getState();
      tile.setIcon(index);
    }
  };

  public RingerModeTile(Activity activity) {
    super(activity);
    this.audioManager = (AudioManager) activity.getSystemService("audio");
    this.label = activity.getResources().getString(2131887880);
  }

  @Override
  public final String getTitle() {
    return this.label;
  }

  @Override
  public final int getState() {
    int mode = this.audioManager.getRingerMode();
    if (mode == AudioManager.RINGER_MODE_NORMAL)
      return 1;
    else if (mode == AudioManager.RINGER_MODE_VIBRATE)
      return 2;
    else if (mode == AudioManager.RINGER_MODE_SILENT)
      return 0;
    // Ringer modes other than the three known ones fall back to the base class state.
    return super.getState();
  }

  @Override
  public final void bindIcon(ImageView icon) {
    this.icon = icon;
    int index = this.getState();
    icon.setImageResource(this.icons[index]);
    IntentFilter filter = new IntentFilter("android.media.RINGER_MODE_CHANGED");
    this.getActivity().registerReceiver(this.receiver, filter);
  }

  @Override
  public final void onSecondaryAction() {
  }

  @Override
  public final void onPrimaryAction() {
    this.getActivity().unregisterReceiver(this.receiver);
  }

  public final void setIcon(int r) {
    this.icon.setImageResource(this.icons[r]);
  }

  @Override
  public final void onRefresh() {
    int next = this.getState();
    NotificationManager notificationManager = (NotificationManager)this.getActivity().getSystemService("notification");
    // From API 24, changing the ringer mode needs Do Not Disturb policy access; without it the
    // user is sent to that settings screen and the mode stays unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.isNotificationPolicyAccessGranted()) {
      Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
      this.getActivity().startActivity(intent);
      Toast.makeText(this.getActivity(), "Please allow Do Not Disturb Access permission for this Launcher!", Toast.LENGTH_LONG).show();
    } else {
      // Advances normal to vibrate to silent and back: from vibrate (2), (2 + 1) % 3 gives 0, so
      // the silent case runs.
      next = (next + 1) % 3;
      switch(next) {
        case 0:

          this.audioManager.setRingerMode(0);
          // Also turns the ringer vibrate setting (type 0) off (0).
          this.audioManager.setVibrateSetting(0, 0);
          break;
        case 1:
          // Raw value 2 is RINGER_MODE_NORMAL, matching index 1; case 2 writes RINGER_MODE_VIBRATE
          // (1).
          this.audioManager.setRingerMode(2);
          break;
        case 2:
          this.audioManager.setRingerMode(1);
          this.audioManager.setVibrateSetting(0, 1);
      }

      super.setState(next);
    }
  }
}
