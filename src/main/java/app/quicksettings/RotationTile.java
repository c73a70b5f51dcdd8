package app.quicksettings;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ImageView;
import toggles.ListItemActions;

/**
 * Tile that toggles auto-rotation on and off.
 */
public final class RotationTile extends ListItemActions {
  private ImageView icon;
  private ContentObserver observer = new ContentObserver(new Handler()) {
    @Override
    public void onChange(boolean z) {
      super.onChange(z);
      // Values other than 0 or 1 leave the icon as it is.
      switch (getIndex()) {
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
    this.title = activity.getResources().getString(2131887881);
  }

  @Override
  public final String getTitle() {
    return this.title;
  }

  @Override
  public final int getIndex() {
    try {
      // The raw setting value is used directly as the icon index, so it must stay 0 or 1.
      return Settings.System.getInt(this.getContext().getContentResolver(), "accelerometer_rotation");
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
      // A missing setting is treated as auto-rotation on.
      return 1;
    }
  }

  @Override
  public final void bind(ImageView view) {
    this.icon = view;
    int index = this.getIndex();
    view.setImageResource(this.icons[index]);
    this.getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, this.observer);
  }

  @Override
  public final void release() {
  }

  @Override
  public final void unbind() {
    // The observer is cleared after unregistering, so a second unbind is a no-op, but bind after
    // unbind would pass null.
    if (this.observer != null) {
      this.getContext().getContentResolver().unregisterContentObserver(this.observer);
      this.observer = null;
    }
  }

  @Override
  public final void applyState(int r) {
    // Before enabling auto-rotation, the current display rotation is stored as the user rotation.
    if (r == 1) {
      WindowManager windowManager = (WindowManager) getContext().getSystemService("window");
      int rotation = windowManager.getDefaultDisplay().getRotation();
      Settings.System.putInt(this.getContext().getContentResolver(), "user_rotation", rotation);
    }

    if (r == 1) {
      Settings.System.putInt(this.getContext().getContentResolver(), "accelerometer_rotation", 1);
    } else {
      Settings.System.putInt(this.getContext().getContentResolver(), "accelerometer_rotation", 0);
    }

    super.applyState(r);
  }

  @Override
  public final void cycle() {
    if (!canWriteSettings()) return;
    int index = this.getIndex();
    switch (index) {
      case 0:
        this.applyState(1);
        return;
      case 1:
        this.applyState(0);
        return;
      default:
        return;
    }
  }

  public final void setIcon(int i) {
    this.icon.setImageResource(this.icons[i]);
  }
}
