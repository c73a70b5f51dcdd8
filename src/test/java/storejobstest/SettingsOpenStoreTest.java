/*
 * Robolectric test that opens the launcher settings straight on the "theme" screen, taps its
 * "pref_icon_theme" row through tap, and takes the store start that storeStarted picks out of the
 * activity's start queue. The store intent must carry no tab extra and must hold the from-setting
 * flag set to false.
 */
package storejobstest;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;

import com.model.creative.launcher.LauncherSetting;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings' theme screen: "icon theme" opens the theme store on the tab shown last (its "icon
 * packs" row: SettingsFromLauncherJobTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsOpenStoreTest {

    /**
     * Walks the screen's root adapter because onItemClick needs the row's adapter position, which
     * counts every entry and not only preferences; a key with no matching row fails the test with
     * the key named.
     */
    private static void tap(PreferenceScreen screen, String key) {
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                screen.onItemClick(null, null, i, 0);
                // Idling the main looper lets work the click posted, such as starting an activity,
                // run before the caller checks the start queue.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    /** The next store start (a start-up prompt may come first). */
    private static Intent storeStarted(Activity activity) {
        Intent intent;
        // Each getNextStartedActivity call removes that intent from the queue, so any other starts
        // before the store are dropped here and cannot be read later.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null
                    && KKStoreTabHostActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("the store was not opened");
    }

    @Test
    public void themeRowsOpenTheStore() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LauncherSetting.class)
                .putExtra("extra_goto_key", "theme");
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceScreen theme = (PreferenceScreen) setting.findPreference("theme");

        tap(theme, "pref_icon_theme");
        Intent store = storeStarted(setting);
        assertFalse(store.hasExtra(KKStoreTabHostActivity.EXTRA_TAB));
        // With true as the default, this passes only when the extra is present and set to false.
        assertFalse(store.getBooleanExtra(KKStoreTabHostActivity.EXTRA_FROM_SETTING, true));
    }
}
