package com.model.creative.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.model.creative.launcher.setting.pref.BaseSettingActivity;

import slidingmenu.SlidingHelper;

/**
 * Settings-activity variant of the sliding activity, forwarding the same calls to a SlidingHelper.
 */
public class SlidingPreferenceActivity extends BaseSettingActivity {

    private SlidingHelper helper;

    public void setBehindContentView(View paramView) {
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.helper.setBehindContentView(paramView);
    }

    /**
     * The activity's own views come first, with the helper as a fallback only on null.
     */
    public final View findViewById(int paramInt) {
        View localView = super.findViewById(paramInt);
        if (localView != null)
            return localView;
        return this.helper.findViewById(paramInt);
    }

    /**
     * Unlike the other variants, the helper is built before super.onCreate. Any setContentView or
     * findViewById reached from the base class's onCreate therefore finds a non-null helper, while
     * helper.onCreate still runs after it.
     */
    public final void onCreate(Bundle paramBundle) {
        this.helper = new SlidingHelper(this);
        super.onCreate(paramBundle);
        this.helper.onCreate();
    }

    /**
     * A true result from the helper ends handling, and the framework is skipped.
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
     * A null parent drops the XML root's layout params in favour of match_parent.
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
