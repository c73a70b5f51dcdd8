/*
 * Quick-settings tile that shows the screen-off timeout and steps it through 10 s, 30 s, 1 min, 5
 * min, 10 min and a last step stored as zero or negative. getState buckets the stored millisecond
 * value into an index of iconIds, and onRefresh writes the value for the next index, so both must
 * keep the same six-slot order. A ContentObserver registered in bindIcon redraws the icon on any
 * change to the setting.
 */
package app.quicksettings;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;
import widget.ListItemActions;

public final class ScreenTimeoutTile extends ListItemActions {
  /**
   * Ordered by getState() result: indices 0 to 4 follow rising timeouts, index 5 is the zero,
   * negative or missing value.
   */
  private int[] iconIds = new int[]{2131232891, 2131232893, 2131232892, 2131232894, 2131232890, 2131232895};

  private ContentObserver observer = new ContentObserver(new Handler()) {
    @Override
    public void onChange(boolean selfChange) {
      super.onChange(selfChange);
      ScreenTimeoutTile tile = ScreenTimeoutTile.this;
      int index = tile.getState();
      if (tile.icon != null) {
        tile.icon.setImageResource(tile.iconIds[index]);
      }
    }
  };
  private ImageView icon;

  public ScreenTimeoutTile(Activity activity) {
    super(activity);
    label = activity.getResources().getString(2131887876);
  }

  @Override
  public final String getTitle() {
    return label;
  }

  // Maps the timeout in seconds to an icon index; 5 stands for a missing, negative or zero value
  // (onRefresh writes 0 for the last step from API 23).
  @Override
  public final int getState() {
    int timeout = -1;

    try {
      timeout = Settings.System.getInt(getActivity().getContentResolver(), "screen_off_timeout");
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }

    // Integer division truncates toward zero, so a missing setting (-1) and any value under 1000
    // ms both become 0 and map to index 5; 120000 ms becomes 120 and maps to 3.
    timeout /= 1000;
    return timeout <= 0 ? 5 : (timeout <= 10 ? 0 : (timeout <= 30 ? 1 : (timeout <= 60 ? 2 : (timeout <= 300 ? 3 : 4))));
  }

  @Override
  public final void bindIcon(ImageView imageView) {
    this.icon = imageView;
    int index = getState();
    imageView.setImageResource(this.iconIds[index]);

    try {
      getActivity().getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_off_timeout"), true, this.observer);
    } catch (Exception e) {
    }

  }

  @Override
  public final void onSecondaryAction() {
  }

  @Override
  public final void onPrimaryAction() {
    if (this.observer != null) {
      try {
        getActivity().getContentResolver().unregisterContentObserver(this.observer);
        this.observer = null;
      } catch (Exception e) {
      }
    }

  }

  @Override
  public final void onRefresh() {
    if (!checkWriteSettings()) return;
    // The next step comes from the current bucket, not the exact value: 120 s is bucket 3, so the
    // next write is 600 s, skipping 300 s; bucket 5 wraps to 0, giving 10 s.
    int next = (getState() + 1) % this.iconIds.length;
    // Timeout in seconds; -1 for the last step
    int timeoutSeconds = -1;
    switch (next) {
      case 0:
        timeoutSeconds = 10;
        break;
      case 1:
        timeoutSeconds = 30;
        break;
      case 2:
        timeoutSeconds = 60;
        break;
      case 3:
        timeoutSeconds = 300;
        break;
      case 4:
        timeoutSeconds = 600;
    }

    if (timeoutSeconds < 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Settings.System.putInt(this.getActivity().getContentResolver(), "screen_off_timeout", 0);
    } else {
      // Below API 23 the last step writes -1000, which getState also reads as index 5.
      Settings.System.putInt(this.getActivity().getContentResolver(), "screen_off_timeout", timeoutSeconds * 1000);
    }

    if (next >= 0 && next < this.iconIds.length) {
      // Sets the icon directly, so bindIcon must have run first; the observer also redraws it
      // after the write.
      this.icon.setImageResource(this.iconIds[next]);
    }

    super.setState(next);
  }
}
