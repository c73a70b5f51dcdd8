package settingstest.pickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.model.creative.launcher.R;
import com.model.creative.launcher.SettingChooseActivity;
import com.model.creative.launcher.locker.ChooseLockPattern;
import com.model.creative.launcher.locker.UnlockPatternActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingChooseAndPickersTest {

    @Test
    public void settingChooserReturnsTheChosenEntry() {
        ActivityController<SettingChooseActivity> controller = Robolectric.buildActivity(SettingChooseActivity.class).setup();
        SettingChooseActivity activity = controller.get();
        activity.findViewById(R.id.manager_desktop).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1001, shadowOf(activity).getResultIntent().getIntExtra("setting_choose_flag", 0));
    }

    /** Taps the pad's dots of the pattern, then its OK button. */
    static void draw(Activity activity, String pattern) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (char dot : pattern.toCharArray()) {
            findButton(content, String.valueOf(dot)).performClick();
        }
        findButton(content, activity.getString(android.R.string.ok)).performClick();
    }

    static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((TextView) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void patternIsSetTwiceThenOnlyTheRightOneUnlocks() {
        Intent choose = new Intent().putExtra(ChooseLockPattern.EXTRA_REQUEST_CODE, 1102);
        ChooseLockPattern chooser = Robolectric.buildActivity(ChooseLockPattern.class, choose).setup().get();
        draw(chooser, "123");
        draw(chooser, "1235");
        assertFalse(chooser.isFinishing());
        draw(chooser, "1235");
        assertTrue(chooser.isFinishing());
        assertEquals("1235", PreferenceManager.getDefaultSharedPreferences(chooser)
                .getString("pref_common_change_unlock_pattern", ""));

        Intent unlock = new Intent().putExtra(ChooseLockPattern.EXTRA_REQUEST_CODE, 1101);
        UnlockPatternActivity locker = Robolectric.buildActivity(UnlockPatternActivity.class, unlock).setup().get();
        draw(locker, "1236");
        assertFalse(locker.isFinishing());
        draw(locker, "1235");
        assertTrue(locker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(locker).getResultCode());
    }
}
