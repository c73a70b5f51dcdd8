package com.model.creative.slidingmenu.lib.app;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import slidingmenu.SlidingHelper;

/**
 * ListActivity variant of the sliding activity. Its content is always a ListView built in code.
 */
public class SlidingListActivity extends ListActivity {

    private SlidingHelper helper;

    public void setBehindContentView(View paramView) {
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.helper.setBehindContentView(paramView);
    }

    /**
     * The activity's own views are searched first, and the helper is used only when that yields
     * null.
     */
    public final View findViewById(int paramInt) {
        View localView = super.findViewById(paramInt);
        if (localView != null)
            return localView;
        return this.helper.findViewById(paramInt);
    }

    /**
     * Order matters: the helper must exist before setContentView, because that call forwards the
     * list to the helper.
     */
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.helper = new SlidingHelper(this);
        this.helper.onCreate();
        ListView localListView = new ListView(this);
        localListView.setId(16908298);
        setContentView(localListView);
    }

    /**
     * A true result from the helper consumes the key; otherwise the framework handles it.
     */
    public final boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
        boolean bool = this.helper.onKeyUp(paramInt);
        if (bool)
            return bool;
        return super.onKeyUp(paramInt, paramKeyEvent);
    }

    public final void onPostCreate(Bundle paramBundle) {
        super.onPostCreate(paramBundle);
        this.helper.onPostCreate(paramBundle);
    }

    protected final void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
        this.helper.onSaveInstanceState(paramBundle);
    }

    /**
     * Inflated without a parent, so match_parent params from the one-argument overload apply
     * instead of the XML root's.
     */
    public final void setContentView(int paramInt) {
        setContentView(getLayoutInflater().inflate(paramInt, null));
    }

    public void setContentView(View paramView) {
        setContentView(paramView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams) {
        super.setContentView(paramView, paramLayoutParams);
        this.helper.setAboveContentView(paramView);
    }
}
