package panelsjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.pref.DisplayPreActivity;
import com.model.creative.launcher.util.GestureActionUtil;
import com.model.creative.notificationtoolbar.OverlayService;
import com.welrovan.sidebar.EyeProtectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Eye protection from the launcher's start: the settings' eye-protection screen (Settings › Display),
 * named for what it turns, refuses it without the draw-over-apps permission and asks for it; with
 * it, a tap shows a full-screen filter that lets touches through, tinted as the colour setting
 * says, and a second tap removes it; the control centre's eye box does the same.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@RunWith(RobolectricTestRunner.class)
public class EyeProtectionSwitchTest {

    /** The full-screen window over other apps that lets touches through, or null. */
    public static View filter() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            if (lp.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY && lp.width == -1 && lp.height == -1
                    && (lp.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) return v;
        }
        return null;
    }

    /** The filter's opacity, which its colour setting gives. */
    public static int filterAlpha() {
        assertNotNull("no filter", filter());
        return Color.alpha(((ColorDrawable) filter().getBackground()).getColor());
    }

    /** The overlay service as the system runs it once the app has started it. */
    public static OverlayService startedOverlayService() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !OverlayService.class.getName().equals(intent.getComponent().getClassName())) { }
        assertNotNull(intent);
        return Robolectric.buildService(OverlayService.class, intent).create().startCommand(0, 1).get();
    }

    /** The next screen the app started of the given class. */
    private static Intent next(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && (intent.getComponent() == null || !cls.getName().equals(intent.getComponent().getClassName()))) { }
        assertNotNull(cls.getName(), intent);
        return intent;
    }

    private static void tap(PreferenceScreen screen, String key) {
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                screen.onItemClick(null, null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    @Test
    public void screenAndControlCentreSwitchTheFilter() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_guesture_swipe_down", "3") // launcher settings
                .putString("pref_guesture_swipe_up", "19").commit(); // control centre
        ShadowSettings.setCanDrawOverlays(false);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // Settings › Display › Eye protection.
        GestureActionUtil.startGestureAction(4, launcher, 0, null, null);
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, next(LauncherSetting.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(setting.getPreferenceScreen(), "night_mode");
        DisplayPreActivity display = Robolectric.buildActivity(DisplayPreActivity.class, next(DisplayPreActivity.class)).setup().get();
        tap(display.getPreferenceScreen(), "pref_display_dark_mode_eye_protection");
        EyeProtectionActivity screen = Robolectric.buildActivity(EyeProtectionActivity.class, next(EyeProtectionActivity.class)).setup().get();
        assertEquals("Eye protection", ((TextView) screen.findViewById(R.id.id_02b1)).getText().toString());

        // Without the permission it is refused, and the dialog's OK opens the permission's screen.
        screen.findViewById(R.id.id_02a6).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_eye_protection", false));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent asked;
        while ((asked = shadowOf(screen).getNextStartedActivity()) != null && asked.getAction() == null) { }
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals("package:" + app.getPackageName(), asked.getDataString());
        assertNull(filter());

        // Allowed: on shows the filter, tinted as the colour setting's default gives; off removes it.
        ShadowSettings.setCanDrawOverlays(true);
        screen.findViewById(R.id.id_02a6).performClick();
        OverlayService service = startedOverlayService();
        assertEquals(128, filterAlpha());
        screen.findViewById(R.id.id_02a6).performClick();
        assertNull(filter());

        // The control centre, opened by a swipe up, switches it too, as the colour setting now says.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_eye_protection_color", 60).commit();
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        CheckBox eye = service.controlCenterPanel.findViewById(R.id.checkbox_eye_protection);
        assertFalse(eye.isChecked());
        eye.performClick();
        assertEquals(60, filterAlpha());
        eye.performClick();
        assertNull(filter());
    }
}
