/*
 * One test starts the Launcher, lets its model worker and main looper settle, opens the drawer
 * with animation, then presses Back and checks visibility, alpha, the transition flag and the
 * state animation once each animation has had a simulated second to run.
 */
package com.model.creative.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer opens and closes animated: it fades in over the home screen and, closed, is hidden again. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTransitionTest {

    @Test
    public void theDrawerOpensAndClosesAnimated() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        AppsCustomizeTabHost drawer = launcher.getAppsCustomizeTabHost();

        launcher.showAllApps(true, true);
        // Idling a simulated second lets the opening animation run to its end, so alpha is exactly
        // 1 and no transition is in progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertEquals(1f, drawer.getAlpha(), 0f);
        assertFalse(drawer.isTransitioning());

        // Back closes the drawer; only when its fade ends is it hidden.
        launcher.onBackPressed();
        // Right after Back no animation frame has run, so the drawer is still visible.
        assertEquals(View.VISIBLE, drawer.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, launcher.getWorkspace().getVisibility());
        assertEquals(View.GONE, drawer.getVisibility());
        assertFalse(drawer.isTransitioning());
        // A finished close leaves no state animation held by the launcher.
        assertNull(launcher.mStateAnimation);
    }
}
