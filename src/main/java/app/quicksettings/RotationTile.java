/*
 * Quick-settings tile that shows and toggles auto-rotation through the system
 * accelerometer_rotation setting, whose value (0 off, 1 on) doubles as the index into icons.
 * bindIcon shows the current icon and registers a ContentObserver on that setting so the icon
 * follows changes from any source; onPrimaryAction unregisters it. onRefresh flips the setting
 * through setState.
 */
package app.quicksettings;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ImageView;
import widget.ListItemActions;

public final class RotationTile extends ListItemActions {
  private ImageView icon;
  private ContentObserver observer = new ContentObserver(new Handler()) {
    @Override
    public void onChange(boolean selfChange) {
      super.onChange(selfChange);
      // Only values 0 and 1 have icons; any other stored value leaves the icon as it is.
      switch (getState()) {
        case 0:
          RotationTile.this.setIcon(0);
          return;
        case 1:
          RotationTile.this.setIcon(1);
          return;
        default:
          return;
      }
    }
  };
  private int[] icons = new int[]{2131232869, 2131232870};

  public RotationTile(Activity activity) {
    super(activity);
    this.label = activity.getResources().getString(2131887881);
  }

  @Override
  public final String getTitle() {
    return this.label;
  }

  @Override
  public final int getState() {
    try {
      return Settings.System.getInt(this.getActivity().getContentResolver(), "accelerometer_rotation");
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
      // A missing setting is reported as 1, the auto-rotate state.
      return 1;
    }
  }

  @Override
  public final void bindIcon(ImageView view) {
    this.icon = view;
    int index = this.getState();
    view.setImageResource(this.icons[index]);
    this.getActivity().getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, this.observer);
  }

  @Override
  public final void onSecondaryAction() {
  }

  @Override
  public final void onPrimaryAction() {
    // Clearing the field makes a repeated call skip the unregister.
    if (this.observer != null) {
      this.getActivity().getContentResolver().unregisterContentObserver(this.observer);
      this.observer = null;
    }
  }

  @Override
  public final void setState(int r) {
    // Before disabling auto-rotation, the current display rotation is stored as the user rotation.
    if (r == 0) {
      WindowManager windowManager = (WindowManager) getActivity().getSystemService("window");
      int rotation = windowManager.getDefaultDisplay().getRotation();
      // For example, with the display at Surface.ROTATION_90 (1), user_rotation becomes 1, so the
      // screen holds that orientation once rotation is locked.
      Settings.System.putInt(this.getActivity().getContentResolver(), "user_rotation", rotation);
    }

    // Any value other than 1 turns auto-rotation off.
    if (r == 1) {
      Settings.System.putInt(this.getActivity().getContentResolver(), "accelerometer_rotation", 1);
    } else {
      Settings.System.putInt(this.getActivity().getContentResolver(), "accelerometer_rotation", 0);
    }

    super.setState(r);
  }

  @Override
  public final void onRefresh() {
    // When checkWriteSettings() reports false the tile leaves the setting alone.
    if (!checkWriteSettings()) return;
    int index = this.getState();
    switch (index) {
      case 0:
        this.setState(1);
        return;
      case 1:
        this.setState(0);
        return;
      default:
        return;
    }
  }

  public final void setIcon(int state) {
    this.icon.setImageResource(this.icons[state]);
  }
}
