package phwidtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import com.model.creative.launcher.R;
import com.welrovan.sidebar.EyeProtectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** The eye-protection screen's switch row, named for what it turns: a tap turns the setting on, a second tap off. */
@RunWith(RobolectricTestRunner.class)
public class EyeProtectionSwitchTest {

    @Test
    public void tappingTheRowSavesTheSetting() {
        ShadowSettings.setCanDrawOverlays(true);
        EyeProtectionActivity screen = Robolectric.buildActivity(EyeProtectionActivity.class).setup().get();
        assertEquals("Eye protection", ((TextView) screen.findViewById(R.id.id_02b1)).getText().toString());
        screen.findViewById(R.id.id_02a6).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("pref_eye_protection", false));
        screen.findViewById(R.id.id_02a6).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("pref_eye_protection", true));
    }
}
