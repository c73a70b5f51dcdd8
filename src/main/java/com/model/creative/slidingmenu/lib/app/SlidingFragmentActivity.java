/*
 * Gives a FragmentActivity the same SlidingHelper pairing: content set through setContentView
 * becomes the above view, and setBehindContentView supplies the view behind it. The helper is
 * created right after super.onCreate, and later lifecycle steps forward to it after the framework
 * call. Unlike the other wrappers, onCreate, onKeyUp and onSaveInstanceState are overridable here,
 * and getSlidingMenu exposes the helper's menu.
 */
package com.model.creative.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.model.creative.slidingmenu.lib.SlidingMenu;

import slidingmenu.SlidingHelper;

public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingHelper mHelper;

    /**
     * Needs the helper from onCreate, so call it only after super.onCreate has run in a subclass.
     */
    public void setBehindContentView(View view) {
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.mHelper.setBehindContentView(view);
    }

    /**
     * A null result from the activity's own views falls back to the helper's lookup.
     */
    public final View findViewById(int id) {
        View localView = super.findViewById(id);
        if (localView != null)
            return localView;
        return this.mHelper.findViewById(id);
    }

    /**
     * Returns whatever the helper currently holds; before onCreate the helper itself is null.
     */
    public final SlidingMenu getSlidingMenu() {
        return this.mHelper.getSlidingMenu();
    }

    /**
     * Subclasses overriding this must call super first, or mHelper stays null and every forwarding
     * method fails.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mHelper = new SlidingHelper(this);
        this.mHelper.onCreate();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * If the helper consumes the key, the superclass never sees it.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean bool = this.mHelper.onKeyUp(keyCode);
        if (bool)
            return bool;
        return super.onKeyUp(keyCode, event);
    }

    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.mHelper.onPostCreate(savedInstanceState);
    }

    /**
     * An override that skips super loses the helper's saved state as well as the framework's.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.mHelper.onSaveInstanceState(outState);
    }

    /**
     * Inflates without a parent, then routes through the two-argument overload so the helper
     * receives the view.
     */
    public final void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.mHelper.setAboveContentView(view);
    }
}
