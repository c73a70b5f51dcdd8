package com.model.creative.launcher;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * An app suggested in the drawer that is not installed: its icon comes from the web and a tap
 * opens its store page (mMarketUrl). The view showing it is kept, to redraw it when the icon loads.
 */
public class SuggestAppInfo extends AppInfo {
    /** The kind of entry (107: a suggestion). */
    public int infoType;
    public String mMarketUrl;
    private WeakReference<View> mTag;

    public SuggestAppInfo() {
    }

    public void setTag(View view) {
        mTag = new WeakReference<View>(view);
    }

    public View getTag() {
        return mTag == null ? null : mTag.get();
    }
}
