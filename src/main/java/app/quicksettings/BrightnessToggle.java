/*
 * Quick-settings tile that cycles screen brightness through four states: 0 low, 1 medium, 2 high
 * and 3 automatic, each an index into iconIds. getState maps the brightness value and mode
 * settings onto those states. setState writes the matching value and mode and notifies observers;
 * on devices whose Build.BRAND matches one checked name it skips applying the value to the current
 * window. A content observer registered in onBind keeps the icon in step with changes made
 * elsewhere. toggle needs write-settings access and advances 0, 1, 2, 3, then back to 0.
 */
package app.quicksettings;

import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import toggle.BaseToggle;

public final class BrightnessToggle extends BaseToggle {
    private ImageView icon;
    private int[] iconIds = {2131232876, 2131232877, 2131232875, 2131232874};
    private ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public final void onChange(boolean selfChange) {
            int state = getState();
            // Out-of-range states are ignored, so iconIds is never indexed past its four entries.
            if (state >= 0 && state <= 3) {
                BrightnessToggle.this.setIcon(state);
            }
        }
    };

    public BrightnessToggle(Activity activity) {
        super(activity);
        this.label = activity.getResources().getString(2131887873);
    }

    @Override
    public final String getLabel() {
        return label;
    }

    @Override
    public final int getState() {
        try {
            int brightness;
            // Mode 1 is automatic; brightness is then forced to -1 so that it maps to state 3.
            if (Settings.System.getInt(getActivity().getContentResolver(), "screen_brightness_mode") != 1) {
                brightness = Settings.System.getInt(getActivity().getContentResolver(), "screen_brightness");
            } else {
                brightness = -1;
            }
            // Worked mapping: 0 or below gives 3, 1 to 96 gives 0, 97 to 160 gives 1, and above
            // 160 gives 2. For example, the 128 written by setState(1) reads back as 1, and a
            // manual value of 0 also reads as 3.
            if (brightness <= 0) {
                return 3;
            }
            if (brightness <= 96) {
                return 0;
            }
            if (brightness <= 160) {
                return 1;
            }
            if (brightness > 160) {
                return 2;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when a setting is missing, in which case the state stored in the base class
        // is returned.
        return super.getState();
    }

    @Override
    public final void onBind(ImageView imageView) {
        icon = imageView;
        int state = getState();
        icon.setImageResource(iconIds[state]);
        getActivity().getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness"), true, brightnessObserver);
        getActivity().getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness_mode"), true, brightnessObserver);
    }

    @Override
    public final void onUnbind() {
        // One unregister call removes the observer from both URIs it was registered on.
        getActivity().getContentResolver().unregisterContentObserver(brightnessObserver);
    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final void toggle() {
        int state;
        // Returns without any change when checkWriteSettings is false.
        if (!checkWriteSettings()) {
            return;
        }
        state = getState();
        switch (state) {
            case 0:
                setState(1);
                break;
            case 1:
                setState(2);
                break;
            case 2:
                setState(3);
                break;
            case 3:
                setState(0);
                break;
        }
    }

    @Override
    public final void setState(int state) {
        // Stays 1 for state 3, so automatic mode also writes a manual value of 1 beneath it.
        int newValue = 1;
        switch (state) {
            case 0:
                // Only state 0 switches the mode back to manual. Following the toggle cycle,
                // states 1 and 2 are always reached from 0, so manual mode is already set.
                Settings.System.putInt(getActivity().getContentResolver(), "screen_brightness_mode", 0);
                newValue = 64;
                break;
            case 1:
                newValue = 128;
                break;
            case 2:
                newValue = 192;
                break;
            case 3:
                Settings.System.putInt(getActivity().getContentResolver(), "screen_brightness_mode", 1);
                break;
        }
        Settings.System.putInt(getActivity().getContentResolver(), "screen_brightness", newValue);
        final Uri uri = Settings.System.getUriFor("screen_brightness");
        // The explicit notify lets registered observers, this tile's own included, redraw.
        getActivity().getContentResolver().notifyChange(uri, null);
        boolean isSamsung = TextUtils.equals(Build.BRAND, "samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (!isSamsung) {
            final WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
            // Window brightness is a fraction from 0 to 1: 64/255 is about 0.25, 128/255 about
            // 0.50, 192/255 about 0.75, and automatic mode applies 1/255.
            layoutParams.screenBrightness = ((float) newValue) / 255.0F;
            getActivity().getWindow().setAttributes(layoutParams);
        }
        super.setState(state);
    }

    public final void setIcon(int state) {
        icon.setImageResource(iconIds[state]);
    }
}
