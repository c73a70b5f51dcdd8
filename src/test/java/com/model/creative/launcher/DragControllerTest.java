package com.model.creative.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A drag follows the finger through the drag layer and ends on the drop target under it. */
@RunWith(RobolectricTestRunner.class)
public class DragControllerTest {

    /** A target over the right half of a 200x100 drag layer that takes every drop. */
    static final class HalfTarget extends View implements DropTarget {
        final ArrayList<String> calls = new ArrayList<String>();

        HalfTarget(Activity a) {
            super(a);
        }

        public boolean isDropEnabled() {
            return true;
        }

        public void onDrop(DragObject d) {
            calls.add("drop " + d.x + "," + d.y);
        }

        public void onDragEnter(DragObject d) {
            calls.add("enter");
        }

        public void onDragOver(DragObject d) {
        }

        public void onDragExit(DragObject d) {
            calls.add("exit");
        }

        public void onFlingToDelete(DragObject d, PointF vec) {
        }

        public boolean acceptDrop(DragObject d) {
            return true;
        }

        public void getHitRectRelativeToDragLayer(Rect outRect) {
            outRect.set(100, 0, 200, 100);
        }
    }

    static final class Source implements DragSource {
        Boolean success;

        public boolean supportsFlingToDelete() {
            return false;
        }

        public void onFlingToDeleteCompleted() {
        }

        public void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success) {
            this.success = success;
        }
    }

    private static MotionEvent event(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    @Test
    public void theDropGoesToTheTargetUnderTheFinger() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragLayer dragLayer = new DragLayer(activity, null);
        HalfTarget target = new HalfTarget(activity);
        dragLayer.addView(target, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(dragLayer, new FrameLayout.LayoutParams(200, 100));
        dragLayer.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        dragLayer.layout(0, 0, 200, 100);

        DragController controller = new DragController(activity);
        dragLayer.setup(controller);
        controller.addDropTarget(target);
        Source source = new Source();

        // The finger goes down on the left half and picks the item up there
        dragLayer.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 20, 50));
        Object item = new Object();
        controller.startDrag(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 15, 45,
                source, item, null, 1f);
        assertTrue(controller.isDragging());
        assertEquals(1, controller.getDragViews().size());

        dragLayer.onTouchEvent(event(MotionEvent.ACTION_MOVE, 150, 40));
        dragLayer.onTouchEvent(event(MotionEvent.ACTION_UP, 150, 40));

        assertEquals("[enter, exit, drop 150,40]", target.calls.toString());
        assertSame(Boolean.TRUE, source.success);
        assertFalse(controller.isDragging());
    }
}
