package com.model.creative.launcher;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.widget.RulerView;
import com.model.creative.launcher.widget.RulerViewTextToast;

/**
 * The app drawer: the pages of apps (AppsCustomizePagedView), the A–Z ruler beside them and the
 * search keyboard over them.
 */
public class AppsCustomizeTabHost extends FrameLayout implements Launcher.LauncherTransitionable,
        RulerView.OnRulerChangeListener {
    /** The letter ruler of the list and vertical styles; may be null. */
    public RulerView mRulerView;
    /** How the category style sorts: 0 by letter, 1 newest installed first, 2 oldest first. */
    public int mSortStyle;

    private AppsCustomizePagedView mAppsCustomizePane;
    private View mSearchKBView;
    /** The big letter shown beside the ruler while a finger is on it. */
    private RulerViewTextToast mRulerToast;
    private boolean mInTransition;

    public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSortStyle = SettingData.getAppsSort(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAppsCustomizePane = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        mRulerView = (RulerView) findViewById(R.id.apps_customize_ruler);
        mRulerView.setOnRulerChangeListener(this);
    }

    /**
     * A letter of the ruler was touched: the list shows the first app under it, and the letter
     * shows big beside the finger (the ruler's "cancel_ruler" on lift is no letter).
     */
    @Override
    public void onRulerChange(String value) {
        if (!"cancel_ruler".equals(value)) {
            DragLayer dragLayer = Launcher.getLauncher(getContext()).getDragLayer();
            if (mRulerToast == null) {
                mRulerToast = new RulerViewTextToast(getContext(), dragLayer);
            }
            // The ruler's touch point (below its top padding) on the drag layer.
            int[] p = mRulerView.getPosition();
            p[1] += mRulerView.getPaddingTop();
            dragLayer.getDescendantCoordRelativeToSelf(mRulerView, p);
            mRulerToast.show(p, value);
        }
        View page = mAppsCustomizePane.getPageAt(mAppsCustomizePane.getCurrentPage());
        if (page instanceof AppsCustomizeCellLayout) {
            ((AppsCustomizeCellLayout) page).jumpToPosition(value);
        }
    }

    @Override
    public void removeRulerChange() {
        if (mRulerToast != null) {
            mRulerToast.cancel();
        }
    }

    AppsCustomizePagedView getContent() {
        return mAppsCustomizePane;
    }

    /** Takes the search keyboard view away, if it is shown. */
    public void tryRemoveSearchKBView() {
        if (mSearchKBView != null && mSearchKBView.getParent() != null) {
            ((ViewGroup) mSearchKBView.getParent()).removeView(mSearchKBView);
        }
        mSearchKBView = null;
    }

    /** Whether the drawer is moving in or out now. */
    public boolean isTransitioning() {
        return mInTransition;
    }

    @Override
    public void onLauncherTransitionStart(Launcher l, boolean animated, boolean toWorkspace) {
        mInTransition = true;
        if (!toWorkspace) {
            mSortStyle = SettingData.getAppsSort(getContext());
            mAppsCustomizePane.rebindIfSettingsChanged();
            // The ruler goes with the scrolling styles, sorted by name, while the A-Z bar is on.
            mRulerView.setVisibility(!AppsCustomizePagedView.STYLE_HORIZONTAL.equals(SettingData.getDrawerOrientation(getContext()))
                    && SettingData.getAppsSort(getContext()) == 0 && PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getBoolean("pref_drawer_enable_quick_A_Z_bar", true) ? VISIBLE : GONE);
            // The background of the drawer's colour style (the default "Light" is near-white).
            setBackgroundColor(SettingData.getDrawerBgColor(getContext()));
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onLauncherTransitionEnd(Launcher l, boolean animated, boolean toWorkspace) {
        mInTransition = false;
        if (toWorkspace) {
            tryRemoveSearchKBView();
        }
    }
}
