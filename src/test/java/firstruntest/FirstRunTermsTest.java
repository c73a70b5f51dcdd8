package firstruntest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherApplication;
import com.model.creative.launcher.LauncherLoadingTermsView;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A fresh install opens on the terms page with the home screen hidden; agreeing reveals the home
 * screen, gives the side bar back and records that later starts skip the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class FirstRunTermsTest {

    @Test
    public void termsPageHoldsTheHomeScreenUntilAgreed() throws InterruptedException {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View go = launcher.findViewById(R.id.terms_go);
        LauncherLoadingTermsView terms = (LauncherLoadingTermsView) go.getParent();
        assertEquals(View.VISIBLE, terms.getVisibility());
        assertEquals(View.GONE, launcher.getDragLayer().getVisibility());
        assertFalse(launcher.getSlidingMenu().isSlidingEnabled());
        // The posted InitRippleRunnable has made the background's three circles.
        assertEquals(3, ((ViewGroup) terms.findViewById(R.id.terms_ripple_background)).getChildCount());

        go.performClick();
        // The ripple runs for 200 ms before the go button reports the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(View.GONE, terms.getVisibility());
        assertEquals(View.VISIBLE, launcher.getDragLayer().getVisibility());
        assertTrue(launcher.getSlidingMenu().isSlidingEnabled());
        // PrefsManager commits a main-thread write on its own thread.
        for (int i = 0; i < 200 && SettingData.getIsFirstRunWelcome(launcher); i++) {
            Thread.sleep(10);
        }
        assertFalse(SettingData.getIsFirstRunWelcome(launcher));
    }
}
