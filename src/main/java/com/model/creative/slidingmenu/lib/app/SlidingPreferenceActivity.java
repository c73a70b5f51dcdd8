/*
 * Adds the SlidingHelper pairing to a settings activity built on BaseSettingActivity. Unlike the
 * other wrappers, the helper is constructed before super.onCreate, while helper.onCreate runs only
 * after it. Content views go to the helper as above views, and the view behind comes from
 * setBehindContentView. State saving, post-create and key releases forward to the helper after or
 * before the framework call as in the siblings.
 */
package com.model.creative.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.model.creative.launcher.setting.pref.BaseSettingActivity;

import slidingmenu.SlidingHelper;

public class SlidingPreferenceActivity extends BaseSettingActivity {

    private SlidingHelper helper;

    public void setBehindContentView(View view) {
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.helper.setBehindContentView(view);
    }

    /**
     * Falls back to the helper when the settings hierarchy has no view with this id.
     */
    public final View findViewById(int id) {
        View localView = super.findViewById(id);
        if (localView != null)
            return localView;
        return this.helper.findViewById(id);
    }

    /**
     * Creating the helper before super.onCreate means a setContentView or findViewById reached
     * from inside the superclass's onCreate already has a helper to forward to.
     */
    public final void onCreate(Bundle savedInstanceState) {
        this.helper = new SlidingHelper(this);
        super.onCreate(savedInstanceState);
        this.helper.onCreate();
    }

    /**
     * Keys the helper handles are not passed on to BaseSettingActivity.
     */
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean bool = this.helper.onKeyUp(keyCode);
        if (bool)
            return bool;
        return super.onKeyUp(keyCode, event);
    }

    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.helper.onPostCreate(savedInstanceState);
    }

    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.helper.onSaveInstanceState(outState);
    }

    public final void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The final overloads keep subclasses from bypassing the forwarding to the helper.
     */
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.helper.setAboveContentView(view);
    }
}
