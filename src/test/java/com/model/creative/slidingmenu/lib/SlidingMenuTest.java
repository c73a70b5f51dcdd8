/*
 * Drives a SlidingMenu hosted by a minimal SlidingFragmentActivity with synthetic touch and key
 * events, and checks that it opens, closes and fires its listeners. Host records the opened and
 * closed callbacks in two flags that the tests read after each gesture. settle advances the main
 * looper and calls computeScroll, so the menu's animated slide finishes before isMenuShowing is
 * asserted. Each test measures and lays out the menu at 1080 by 1920 before sending events, so the
 * drag has a laid-out width to move across.
 */
package com.model.creative.slidingmenu.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.model.creative.slidingmenu.lib.app.SlidingFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The side bar's sliding menu: a drag to the right opens it (the opened callback runs), Back closes it. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {
    /**
     * Both the content and the behind view are empty FrameLayouts, so only the menu's own sliding
     * is exercised; the two flags are set by the menu's listeners.
     */
    public static class Host extends SlidingFragmentActivity {
        boolean opened;
        boolean closed;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
            setBehindContentView(new FrameLayout(this));
            SlidingMenu sm = getSlidingMenu();
            // Full-screen touch mode lets a drag that starts at x 50, away from the edge, still
            // move the menu.
            sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            sm.setOnOpenedListener(() -> opened = true);
            sm.setOnClosedListener(() -> closed = true);
        }
    }

    @Test
    public void dragOpensAndBackCloses() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SlidingMenu sm = host.getSlidingMenu();
        sm.measure(1080, 1920);
        sm.layout(0, 0, 1080, 1920);
        long t = SystemClock.uptimeMillis();
        // The drag starts at x 50 and makes ten moves of 90 px, 10 ms apart, reaching 50 + 10 × 90
        // = 950; it lifts at 950 after 200 ms, which carries most of the 1080 px width.
        sm.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 500, 0));
        for (int i = 1; i <= 10; i++) {
            sm.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50 + i * 90, 500, 0));
        }
        sm.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 950, 500, 0));
        settle(sm);
        assertTrue(sm.isMenuShowing());
        assertTrue(host.opened);

        // Back goes straight to onKeyUp, and the test expects this to close the showing menu.
        host.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(sm);
        assertFalse(sm.isMenuShowing());
        assertTrue(host.closed);
    }

    /** A tap on the menu while Back slides it shut: it still closes. */
    @Test
    public void tapWhileClosingStillCloses() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SlidingMenu sm = host.getSlidingMenu();
        sm.measure(1080, 1920);
        sm.layout(0, 0, 1080, 1920);
        // toggle opens the closed menu, and settle lets that slide finish before Back starts
        // closing it.
        sm.toggle();
        settle(sm);
        host.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Only 48 ms of the close run, three 16 ms frames, so the tap below lands while the menu
        // is still mid-slide.
        ShadowLooper.idleMainLooper(48, java.util.concurrent.TimeUnit.MILLISECONDS);
        sm.computeScroll();
        long t = SystemClock.uptimeMillis();
        // A tap at x 50 with no movement, with down and up 50 ms apart.
        sm.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 500, 0));
        sm.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 500, 0));
        settle(sm);
        assertFalse(sm.isMenuShowing());
        assertTrue(host.closed);
    }

    /** Lets the menu's slide run out, frame by frame. */
    private static void settle(SlidingMenu sm) {
        // Forty 16 ms frames give 640 ms of looper time, and each frame is followed by
        // computeScroll to step the scroll.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            sm.computeScroll();
        }
    }
}
