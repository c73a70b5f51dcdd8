/*
 * Unit test of DraggableGridViewPager, checking that a long press followed by a drag and a drop
 * reports the old and new index through GridListener.onRearrange. A grid with 2 columns and 2 rows
 * is laid out at 200 by 200 pixels, then touch events are fed straight to onTouchEvent.
 */
package settingstest.grid;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.model.creative.draggablegridviewpager.DraggableGridViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The manual drawer order's grid: a long press picks a cell up and the drop cell is its new place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DraggableGridViewPagerTest {

    @Test
    public void longPressAndDropReportsTheMove() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DraggableGridViewPager pager = new DraggableGridViewPager(activity);
        pager.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c", "d", "e", "f"}));
        // With 2 columns and 2 rows a page holds 4 cells, so 6 items need 2 pages, as asserted
        // below.
        pager.setColRowCount(2, 2);
        activity.setContentView(pager, new ViewGroup.LayoutParams(200, 200));
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getPageCount());
        // Holds the indices passed to onRearrange; an array is used so the anonymous listener can
        // write to it.
        final int[] moved = new int[2];
        pager.setGridListener(new DraggableGridViewPager.GridListener() {
            @Override
            public void onRearrange(int oldIndex, int newIndex) {
                moved[0] = oldIndex;
                moved[1] = newIndex;
            }
        });

        long t = SystemClock.uptimeMillis();
        pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Advancing the clock by one second lets the long-press timeout fire, which picks the
        // touched cell up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The move and up events are stamped after that second; the test expects the press at (50,
        // 50) to pick index 0 and the drop at (150, 150) to land on index 3.
        pager.onTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_MOVE, 120, 150, 0));
        pager.onTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 150, 150, 0));

        assertEquals(0, moved[0]);
        assertEquals(3, moved[1]);
    }
}
