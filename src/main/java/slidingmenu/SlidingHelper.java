/*
 * Wraps an activity's views in a SlidingMenu in a fixed order. onCreate makes the menu, and
 * setAboveContentView and setBehindContentView record the two views; the behind view goes into the
 * menu at once. onPostCreate then puts the content view into the menu, placing the menu where that
 * view was, and restores the open state that onSaveInstanceState stored. setBehindContentView,
 * onSaveInstanceState and onKeyUp use the menu, so they must follow onCreate.
 */
package slidingmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.model.creative.slidingmenu.lib.SlidingMenu;

/**
 * Puts an activity's content into a SlidingMenu: the content view slides above the behind view
 * set with setBehindContentView.
 */
public class SlidingHelper {
    /**
     * Bundle key holding whether the menu was showing.
     */
    private static final String KEY_OPEN = "SlidingActivityHelper.open";

    private final Activity mActivity;
    private SlidingMenu mSlidingMenu;
    private View mViewAbove;
    private View mViewBehind;
    private boolean mOnPostCreateCalled;

    public SlidingHelper(Activity activity) {
        mActivity = activity;
    }

    public void onCreate() {
        mSlidingMenu = new SlidingMenu(mActivity);
    }

    /** Moves the content view into the sliding menu, which takes its place in the window. */
    public void onPostCreate(Bundle savedInstanceState) {
        if (mViewBehind == null || mViewAbove == null) {
            throw new IllegalStateException("Both setBehindContentView must be called "
                    + "in onCreate in addition to setContentView.");
        }
        mOnPostCreateCalled = true;
        // When the content view already has a parent, the menu takes its place there and fills it
        // (-1 is MATCH_PARENT).
        ViewGroup parent = (ViewGroup) mViewAbove.getParent();
        if (parent != null) {
            parent.removeView(mViewAbove);
            mSlidingMenu.setContent(mViewAbove);
            parent.addView(mSlidingMenu, new ViewGroup.LayoutParams(-1, -1));
        } else {
            mSlidingMenu.setContent(mViewAbove);
        }
        // Reopens the menu only if the saved state says it was showing; on a first start the
        // content shows.
        boolean open = savedInstanceState != null && savedInstanceState.getBoolean(KEY_OPEN);
        if (open) {
            mSlidingMenu.showMenu(false);
        } else {
            mSlidingMenu.showContent(false);
        }
    }

    public View findViewById(int id) {
        // Searches the whole menu, both content and behind views; before onCreate it returns null.
        if (mSlidingMenu != null) {
            return mSlidingMenu.findViewById(id);
        }
        return null;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_OPEN, mSlidingMenu.isMenuShowing());
    }

    public void setAboveContentView(View v) {
        // After onPostCreate a new content view is detached from its old parent and put straight
        // into the menu; before that it is only stored for onPostCreate.
        if (mOnPostCreateCalled && mViewAbove != v) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
            mSlidingMenu.setContent(v);
        }
        mViewAbove = v;
    }

    public void setBehindContentView(View v) {
        mViewBehind = v;
        mSlidingMenu.setMenu(mViewBehind);
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    /** Back closes an open menu. */
    public boolean onKeyUp(int keyCode) {
        // Returns true only when it consumed back by closing the menu; otherwise the key is left
        // to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent(true);
            return true;
        }
        return false;
    }
}
