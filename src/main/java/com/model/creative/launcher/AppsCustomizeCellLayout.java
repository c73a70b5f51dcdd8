/*
 * A CellLayout page inside a PagedView that serves the A-Z fast scroll. The String jumpToPosition
 * finds the first app in the parent's mApps whose section name matches the letter. It then finds
 * that app's index in the adapter of this page's AdapterView child and passes the index to the int
 * overload. The int overload moves the highlight to the view at that index and keeps it in
 * mFastScrollFocusableView, so the next jump can clear it.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.AlphabeticIndexCompat;
import com.model.creative.launcher.util.AppUtil;

/**
 * 应用程序容器页
 * 被用在 {@link PagedView}里
 */
public class AppsCustomizeCellLayout extends CellLayout implements Page {
    /**
     * Item views implement this to show a fast-scroll highlight; the int jumpToPosition ignores
     * children that don't.
     */
    public interface FastScrollFocusableView {
        void setFastScrollFocused(boolean focused, boolean animated);
    }

    protected  PagedView mParent; //父容器
    protected  String mTabtag; //容器类型的TAGS
    /**
     * Null until the first jump, then the highlighted view, so a later jump can clear its
     * highlight.
     */
    protected  FastScrollFocusableView mFastScrollFocusableView; //快速滑动中的容器

    public AppsCustomizeCellLayout(Context context, PagedView mParent, String mTabtag) {
        super(context, null);
        this.mParent = mParent;
        this.mTabtag = mTabtag;
    }

    public void syncPageItems() {
    }

    /**
     * 快速滑动A-Z中展示指定的位置
     *
     * @param location
     */
    public void jumpToPosition(String location) {
        // The scrolling styles hold a list of the drawer's rows; the first app under the letter
        // is looked up in the drawer's apps, then its row in that list.
        AdapterView<?> list = null;
        // If there are several AdapterView children, the last one wins because each match
        // overwrites list.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AdapterView) {
                list = (AdapterView<?>) getChildAt(i);
            }
        }
        // Only an AppsCustomizePagedView parent exposes the mApps list the lookup walks.
        if (list == null || !(mParent instanceof AppsCustomizePagedView)) {
            return;
        }
        AlphabeticIndexCompat index = Launcher.getLauncher(getContext()).getAlphabeticIndexCompat();
        // The order of mApps decides which app is first for a letter: if two apps both give
        // section "B", the earlier one is used.
        for (AppInfo app : ((AppsCustomizePagedView) mParent).mApps) {
            if (TextUtils.equals(location, index.computeSectionName(app.title))) {
                Adapter adapter = list.getAdapter();
                // From the end: the suggested apps over the list may show the same app.
                for (int i = adapter.getCount() - 1; i >= 0; i--) {
                    if (adapter.getItem(i) == app) {
                        jumpToPosition(i);
                        return;
                    }
                }
                // It stops after the first matching app, even if the adapter doesn't hold it, so
                // later apps under the same letter are not tried.
                return;
            }
        }
    }

    /**
     * 快速滑动A-Z中展示指定的位置
     *
     * @param position
     */
    public void jumpToPosition(int position) {
        // The adapter index is used as a child index here; an out-of-range index gives null and
        // the call does nothing.
        final View v = getShortcutsAndWidgets().getChildAt(position);
        if (v == null || !(v instanceof FastScrollFocusableView)) {
            return;
        }

        // On the first jump there is no old highlight to clear and no vibration.
        if (mFastScrollFocusableView == null) {
            //最新
            mFastScrollFocusableView = (FastScrollFocusableView) v;
            mFastScrollFocusableView.setFastScrollFocused(true, true);
        } else if (v == mFastScrollFocusableView) {
            //已是当前焦点，无需处理
        } else {
            //当前
            final FastScrollFocusableView fsv = (FastScrollFocusableView) v;
            fsv.setFastScrollFocused(true, true);
            //之前
            mFastScrollFocusableView.setFastScrollFocused(false, true);
            mFastScrollFocusableView = fsv;
            // Vibration happens only when focus moves between two different views, and only if the
            // preference is on (it defaults to true).
            if (Utilities.IS_IOS_LAUNCHER) { //振动
				Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
				SharedPreferences sharedp = PreferenceManager.getDefaultSharedPreferences(getContext());
				boolean enabled = sharedp.getBoolean("pref_drawer_enable_a_z_vibrate", true);
				if (enabled) {
					AppUtil.setVibrate(getContext());
				}
            }
        }
    }

    @Override
    public int getPageChildCount() {
        return getChildCount();
    }

    @Override
    public void removeAllViewsOnPage() {
        removeAllViews();
        // After the views are cleared, any view layer is dropped on Jelly Bean and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setLayerType(LAYER_TYPE_NONE, null);
        }
    }
}
