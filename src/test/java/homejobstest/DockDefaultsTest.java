/*
 * Starts the Launcher and drains the worker looper and then the main looper, so the default layout
 * is loaded and bound into the dock. The dock's first child is read as its CellLayout. Each placed
 * child's column goes into a map keyed by cellX, and its top icon must be at least 40 dp wide. The
 * test then checks four columns and the names in column order.
 */
package homejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.ItemInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeMap;

/** On the first start the dock holds the default layout's four items, each in its own cell, with its name and an icon of normal size. */
@RunWith(RobolectricTestRunner.class)
public class DockDefaultsTest {

    @Test
    public void dockShowsTheFourDefaultItemsSideBySide() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        CellLayout dock = (CellLayout) launcher.getHotseat().getChildAt(0);
        // TreeMap sorts by cellX, so the string compares columns in order whatever the child order
        // is. A duplicate cellX would overwrite an entry, leave fewer than four names and fail the
        // final check.
        TreeMap<Integer, String> byCell = new TreeMap<>();
        float density = launcher.getResources().getDisplayMetrics().density;
        for (int i = 0; i < dock.getShortcutsAndWidgets().getChildCount(); i++) {
            View child = dock.getShortcutsAndWidgets().getChildAt(i);
            ItemInfo info = (ItemInfo) child.getTag();
            byCell.put(info.cellX, String.valueOf(info.title));
            // getCompoundDrawables returns left, top, right and bottom in that order, so index 1
            // is the icon drawn above the label. The cast assumes each dock child is a TextView.
            Drawable icon = ((TextView) child).getCompoundDrawables()[1];
            // 40 dp becomes pixels through density: at density 2.0 the icon needs at least 80 px.
            // The message reports the actual width.
            assertTrue(icon.getIntrinsicWidth() + " px", icon.getIntrinsicWidth() >= 40 * density);
        }
        assertEquals(4, dock.getCountX());
        assertEquals("{0=Dial, 1=Messages, 2=Browser, 3=Camera}", byCell.toString());
    }
}
