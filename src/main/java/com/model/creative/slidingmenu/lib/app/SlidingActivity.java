package com.model.creative.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import slidingmenu.SlidingHelper;

/**
 * Activity whose content is also handed to a SlidingHelper. Each content-view and lifecycle entry
 * point calls the framework first, then forwards to the helper.
 */
public class SlidingActivity extends AppCompatActivity {

    private SlidingHelper helper;

    public void setBehindContentView(View paramView) {
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.helper.setBehindContentView(paramView);
    }

    /**
     * The activity's own views are searched first. The helper is asked only when that search
     * returns null.
     */
    public final View findViewById(int paramInt) {
        View localView = super.findViewById(paramInt);
        if (localView != null)
            return localView;
        return this.helper.findViewById(paramInt);
    }

    /**
     * The helper exists only from here on. Calling setContentView or setBehindContentView before
     * super.onCreate returns would reach a null helper.
     */
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.helper = new SlidingHelper(this);
        this.helper.onCreate();
    }

    /**
     * The helper sees the key first. A true result consumes the event and skips the framework
     * handler.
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
     * Inflating with a null parent drops the XML root's layout params, so the match_parent params
     * added by the one-argument overload apply.
     */
    public final void setContentView(int paramInt) {
        setContentView(getLayoutInflater().inflate(paramInt, null));
    }

    public void setContentView(View paramView) {
        setContentView(paramView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Every setContentView overload ends here, so the helper learns the view only after the
     * framework has attached it.
     */
    public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams) {
        super.setContentView(paramView, paramLayoutParams);
        this.helper.setAboveContentView(paramView);
    }
}
