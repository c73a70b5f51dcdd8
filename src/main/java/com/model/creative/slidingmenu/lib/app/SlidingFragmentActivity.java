package com.model.creative.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.model.creative.slidingmenu.lib.SlidingMenu;

import slidingmenu.SlidingHelper;

/**
 * FragmentActivity variant that keeps the same forwarding order to the SlidingHelper and also
 * exposes its SlidingMenu.
 */
public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingHelper mHelper;

    public void setBehindContentView(View paramView) {
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.mHelper.setBehindContentView(paramView);
    }

    /**
     * The activity's own views are searched first. The helper is consulted only on a null result.
     */
    public final View findViewById(int paramInt) {
        View localView = super.findViewById(paramInt);
        if (localView != null)
            return localView;
        return this.mHelper.findViewById(paramInt);
    }

    public final SlidingMenu getSlidingMenu() {
        return this.mHelper.getSlidingMenu();
    }

    /**
     * This onCreate is not final. An override must call super before any content-view call, or
     * mHelper is still null.
     */
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.mHelper = new SlidingHelper(this);
        this.mHelper.onCreate();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * When the helper returns true, the key is consumed and the framework never sees it.
     */
    public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
        boolean bool = this.mHelper.onKeyUp(paramInt);
        if (bool)
            return bool;
        return super.onKeyUp(paramInt, paramKeyEvent);
    }

    public final void onPostCreate(Bundle paramBundle) {
        super.onPostCreate(paramBundle);
        this.mHelper.onPostCreate(paramBundle);
    }

    protected void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
        this.mHelper.onSaveInstanceState(paramBundle);
    }

    /**
     * Inflated without a parent, so the root's XML layout params are dropped and replaced by
     * match_parent params.
     */
    public final void setContentView(int paramInt) {
        setContentView(getLayoutInflater().inflate(paramInt, null));
    }

    public void setContentView(View paramView) {
        setContentView(paramView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * All overloads converge here. The helper is told about the view after it is attached.
     */
    public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams) {
        super.setContentView(paramView, paramLayoutParams);
        this.mHelper.setAboveContentView(paramView);
    }
}
