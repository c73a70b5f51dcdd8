/*
 * Applies the SlidingHelper pairing to a ListActivity and builds the list in code instead of from
 * a layout. onCreate creates the helper, then creates a ListView, gives it a fixed id and sets it
 * as content. Because that goes through the overridden setContentView, the list becomes the
 * helper's above view. Other lifecycle calls and key releases forward to the helper as in the
 * sibling wrappers.
 */
package com.model.creative.slidingmenu.lib.app;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import slidingmenu.SlidingHelper;

public class SlidingListActivity extends ListActivity {

    private SlidingHelper helper;

    /**
     * Requires onCreate to have created the helper first.
     */
    public void setBehindContentView(View view) {
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.helper.setBehindContentView(view);
    }

    /**
     * An id missing from the activity hierarchy is looked up through the helper.
     */
    public final View findViewById(int id) {
        View localView = super.findViewById(id);
        if (localView != null)
            return localView;
        return this.helper.findViewById(id);
    }

    /**
     * The helper must exist before setContentView below, since that call forwards the list view to
     * it.
     */
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.helper = new SlidingHelper(this);
        this.helper.onCreate();
        ListView localListView = new ListView(this);
        // The fixed id is set before the list is attached, so lookups by that id find this list.
        localListView.setId(16908298);
        setContentView(localListView);
    }

    /**
     * A key the helper handles does not reach the list activity's default handling.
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
     * Every overload funnels into the final three-argument one, so replacing the content also
     * replaces the helper's above view.
     */
    public final void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.helper.setAboveContentView(view);
    }
}
