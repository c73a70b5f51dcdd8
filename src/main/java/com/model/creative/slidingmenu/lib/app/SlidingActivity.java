/*
 * Wraps a standard activity so that a SlidingHelper, created in onCreate, handles a second view
 * behind the normal content. Every setContentView path ends by giving the installed view to the
 * helper as the above view. setBehindContentView supplies the view behind it. Lifecycle and
 * save-state calls run the framework step first and then forward to the helper. Key releases and
 * failed id lookups go to the helper as well.
 */
package com.model.creative.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import slidingmenu.SlidingHelper;

public class SlidingActivity extends AppCompatActivity {

    private SlidingHelper helper;

    /**
     * Only valid after onCreate, because the helper is created there; an earlier call would reach
     * a null helper.
     */
    public void setBehindContentView(View view) {
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.helper.setBehindContentView(view);
    }

    /**
     * The activity's own hierarchy is searched first, so an id present in both places resolves to
     * the activity's view; only a null result falls through to the helper.
     */
    public final View findViewById(int id) {
        View localView = super.findViewById(id);
        if (localView != null)
            return localView;
        return this.helper.findViewById(id);
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.helper = new SlidingHelper(this);
        this.helper.onCreate();
    }

    /**
     * The helper gets the first chance at a key release; when it reports the key handled, the
     * default handling is skipped.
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

    /**
     * Inflating with a null parent drops the layout params of the XML root, so the view is
     * installed with MATCH_PARENT in both directions.
     */
    public final void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * super installs the view before the helper takes it as the above content, so the helper sees
     * a view that is already attached.
     */
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.helper.setAboveContentView(view);
    }
}
