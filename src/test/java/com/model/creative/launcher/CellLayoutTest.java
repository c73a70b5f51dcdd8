/*
 * Two tests build a bare CellLayout on the application context, set a small grid and add plain
 * Views with cell LayoutParams, then check which cells each child holds and where free space is
 * found. Each test makes its own page, so nothing is shared between them.
 */
package com.model.creative.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of a page's grid that placing and dragging items rest on. */
@RunWith(RobolectricTestRunner.class)
public class CellLayoutTest {

    @Test
    public void itemsTakeTheirCellsAndFreeThemWhenRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        CellLayout page = new CellLayout(context);
        page.setGridSize(4, 4);

        View folder = new View(context);
        assertTrue(page.addViewToCellLayout(folder, -1, 1, new CellLayout.LayoutParams(0, 0, 2, 2), true));
        // The item's origin is (0,0) with a 2x2 span, so it covers (0,0) to (1,1); a lookup of
        // (1,1), inside the span, still returns it.
        assertSame(folder, page.getChildAt(1, 1));

        // A 2x2 item fits first to the right of it; a cell outside the grid is refused
        int[] cell = new int[2];
        assertTrue(page.findCellForSpan(2, 2, cell));
        // Columns 0–1 of rows 0–1 are taken on the 4x4 grid, so the first 2x2 spot is at column 2,
        // row 0.
        assertArrayEquals(new int[]{2, 0}, cell);
        // Columns run 0–3 on a 4-wide grid, so column 4 is out of range and the add returns false.
        assertFalse(page.addViewToCellLayout(new View(context), -1, 2, new CellLayout.LayoutParams(4, 0, 1, 1), true));

        page.removeView(folder);
        assertNull(page.getChildAt(1, 1));
        // Removing the view frees its four cells, so the first vacant cell is (0,0) again.
        assertTrue(page.getVacantCell(cell));
        assertArrayEquals(new int[]{0, 0}, cell);
    }

    @Test
    public void aFullPageHasNoFreeArea() {
        Context context = RuntimeEnvironment.getApplication();
        CellLayout page = new CellLayout(context);
        page.setGridSize(2, 1);
        page.addViewToCellLayout(new View(context), -1, 1, new CellLayout.LayoutParams(0, 0, 1, 1), true);
        page.addViewToCellLayout(new View(context), -1, 2, new CellLayout.LayoutParams(1, 0, 1, 1), true);

        int[] cell = new int[2];
        assertFalse(page.getVacantCell(cell));
        // Both cells of the 2x1 grid are held, so no 1x1 area is found and both coordinates come
        // back as -1.
        assertArrayEquals(new int[]{-1, -1}, page.findNearestArea(0, 0, 1, 1, cell));
    }
}
