/*
 * Test helpers that drive the launcher settings under Robolectric. open builds the settings
 * activity with a goto-key extra, tap clicks a row of a preference screen by its key, started
 * scans the activities a screen launched for one class, and await polls until a condition holds.
 * Each helper that triggers UI work idles the main looper afterwards, so posted work has run
 * before the caller asserts.
 */
package settingsjobstest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;

import com.model.creative.launcher.LauncherSetting;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the settings screen as its entry does and taps its rows as the list would. */
final class Rows {

    static LauncherSetting open(String gotoKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LauncherSetting.class)
                .putExtra("extra_goto_key", gotoKey);
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, intent).setup().get();
        // setup() alone may leave posted messages pending; idling runs them so the screen is
        // complete when returned.
        shadowOf(Looper.getMainLooper()).idle();
        return setting;
    }

    static void tap(PreferenceScreen screen, String key) {
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Rows are matched by key in the flattened root adapter; headers or other
            // non-Preference items are skipped.
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // The position passed is the adapter index i, which is what the screen uses to
                // look the row up.
                screen.onItemClick(null, null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when no row has the key, including when the adapter is empty.
        throw new AssertionError("no row " + key);
    }

    /** The next activity the screen started of the given class. */
    static Intent started(Activity activity, Class<?> cls) {
        Intent intent;
        // Each call consumes intents from the queue, so non-matching ones skipped here are gone
        // for later calls.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + cls.getName());
    }

    /** PrefsManager writes on its worker thread: waits for the value to land. */
    static void await(BooleanSupplier written) throws InterruptedException {
        // At most 200 polls 10 ms apart, about 2 seconds; it returns without error whether or not
        // the value landed.
        for (int i = 0; i < 200 && !written.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }
}
