package com.model.creative.launcher;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Moves the focus between icons with the arrow keys: on a page of the home screen (and on to the
 * next page at an edge), in the dock, in an open folder and in the app drawer.
 */
public class FocusHelper {

    /** The direction of an arrow key as (dx, dy), or null for other keys. */
    private static int[] direction(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return new int[]{-1, 0};
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return new int[]{1, 0};
            case KeyEvent.KEYCODE_DPAD_UP:
                return new int[]{0, -1};
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return new int[]{0, 1};
        }
        return null;
    }

    /**
     * The child of the container in the direction from v: the nearest one whose cell lies that
     * way, preferring the same row (or column); null when there is none.
     */
    private static View findNeighbor(ViewGroup container, View v, int dx, int dy) {
        if (!(v.getLayoutParams() instanceof CellLayout.LayoutParams)) {
            return null;
        }
        CellLayout.LayoutParams from = (CellLayout.LayoutParams) v.getLayoutParams();
        View best = null;
        int bestScore = Integer.MAX_VALUE;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child == v || child.getVisibility() != View.VISIBLE || !child.isFocusable()
                    || !(child.getLayoutParams() instanceof CellLayout.LayoutParams)) {
                continue;
            }
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            int ddx = lp.cellX - from.cellX;
            int ddy = lp.cellY - from.cellY;
            int along = dx != 0 ? ddx * dx : ddy * dy;
            int across = dx != 0 ? Math.abs(ddy) : Math.abs(ddx);
            if (along <= 0) {
                continue;
            }
            int score = across * 100 + along;
            if (score < bestScore) {
                bestScore = score;
                best = child;
            }
        }
        return best;
    }

    private static boolean isDown(KeyEvent e) {
        return e.getAction() != KeyEvent.ACTION_UP;
    }

    /** An icon on a page of the home screen: at the side edges the focus goes on to the next page. */
    static boolean handleIconKeyEvent(View v, int keyCode, KeyEvent e) {
        int[] d = direction(keyCode);
        if (d == null || !(v.getParent() instanceof ViewGroup)) {
            return false;
        }
        if (!isDown(e)) {
            return true;
        }
        ViewGroup container = (ViewGroup) v.getParent();
        View next = findNeighbor(container, v, d[0], d[1]);
        if (next != null) {
            next.requestFocus();
            return true;
        }
        if (d[0] != 0 && container.getParent() instanceof CellLayout
                && container.getParent().getParent() instanceof Workspace) {
            Workspace workspace = (Workspace) container.getParent().getParent();
            int page = workspace.indexOfChild((View) container.getParent()) + d[0];
            if (page >= 0 && page < workspace.getChildCount()) {
                workspace.snapToPage(page);
                ViewGroup nextContainer = ((CellLayout) workspace.getChildAt(page)).getShortcutsAndWidgets();
                if (nextContainer.getChildCount() > 0) {
                    nextContainer.getChildAt(d[0] > 0 ? 0 : nextContainer.getChildCount() - 1).requestFocus();
                }
            }
        }
        return true;
    }

    /** An icon of the dock: up goes to the current page of the home screen. */
    static boolean handleHotseatButtonKeyEvent(View v, int keyCode, KeyEvent e) {
        int[] d = direction(keyCode);
        if (d == null || !(v.getParent() instanceof ViewGroup)) {
            return false;
        }
        if (!isDown(e)) {
            return true;
        }
        View next = findNeighbor((ViewGroup) v.getParent(), v, d[0], d[1]);
        if (next != null) {
            next.requestFocus();
        } else if (d[1] < 0) {
            Launcher launcher = Launcher.getLauncher(v.getContext());
            CellLayout page = launcher.getWorkspace().getCurrentDropLayout();
            if (page != null && page.getShortcutsAndWidgets().getChildCount() > 0) {
                ViewGroup c = page.getShortcutsAndWidgets();
                c.getChildAt(c.getChildCount() - 1).requestFocus();
            }
        }
        return true;
    }

    /** An icon of an open folder: escape and back close the folder. */
    static boolean handleFolderKeyEvent(View v, int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (!isDown(e)) {
                Launcher.getLauncher(v.getContext()).closeFolder();
            }
            return true;
        }
        int[] d = direction(keyCode);
        if (d == null || !(v.getParent() instanceof ViewGroup)) {
            return false;
        }
        if (isDown(e)) {
            View next = findNeighbor((ViewGroup) v.getParent(), v, d[0], d[1]);
            if (next != null) {
                next.requestFocus();
            }
        }
        return true;
    }

    /** An app of the drawer: at the side edges the focus goes on to the next page. */
    static boolean handleAppsCustomizeKeyEvent(View v, int keyCode, KeyEvent e) {
        int[] d = direction(keyCode);
        if (d == null || !(v.getParent() instanceof ViewGroup)) {
            return false;
        }
        if (!isDown(e)) {
            return true;
        }
        ViewGroup container = (ViewGroup) v.getParent();
        View next = findNeighbor(container, v, d[0], d[1]);
        if (next != null) {
            next.requestFocus();
            return true;
        }
        if (d[0] != 0 && container.getParent() instanceof CellLayout
                && container.getParent().getParent() instanceof PagedView) {
            PagedView pages = (PagedView) container.getParent().getParent();
            int page = pages.indexOfChild((View) container.getParent()) + d[0];
            if (page >= 0 && page < pages.getChildCount()) {
                pages.snapToPage(page);
                ViewGroup nextContainer = ((CellLayout) pages.getChildAt(page)).getShortcutsAndWidgets();
                if (nextContainer.getChildCount() > 0) {
                    nextContainer.getChildAt(d[0] > 0 ? 0 : nextContainer.getChildCount() - 1).requestFocus();
                }
            }
        }
        return true;
    }
}
