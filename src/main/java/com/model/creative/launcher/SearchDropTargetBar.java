package com.model.creative.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.model.creative.launcher.setting.SearchDrawable;
import com.model.creative.launcher.setting.data.SettingData;

/**
 * The bar at the top of the home screen that holds the drop targets (delete, app info); they show
 * while an item is dragged, in the place of the persistent search bar, and hide again after.
 */
public class SearchDropTargetBar extends FrameLayout implements DragController.DragListener {
    private View mDropTargetBar;
    private View mQsbBar;
    private ButtonDropTarget mInfoDropTarget;
    private ButtonDropTarget mDeleteDropTarget;

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDropTargetBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Joins the targets to the launcher and its drag controller, and shows the persistent search
     * bar when it is on: drawn and tapped as the dock's (Hotseat.setup), a long press offers to remove it.
     */
    public void setup(Launcher launcher, DragController dragController) {
        mQsbBar = launcher.getQsbBar();
        if (SettingData.getShowSearchBar(launcher)) {
            mQsbBar = ((ViewStub) mQsbBar).inflate();
            mQsbBar.findViewById(R.id.search_box_hotseat).setBackgroundDrawable(
                    new SearchDrawable(launcher, 1, SettingData.getSearchBarColor(launcher), 1));
            mQsbBar.setOnClickListener(v -> launcher.onSearchRequested());
            mQsbBar.findViewById(R.id.search_mic_hotseat).setOnClickListener(v -> launcher.startVoice());
            mQsbBar.setOnLongClickListener(new LauncherLongClickListener(launcher));
        }
        dragController.addDragListener(this);
        dragController.addDragListener(mInfoDropTarget);
        dragController.addDragListener(mDeleteDropTarget);
        dragController.addDropTarget(mInfoDropTarget);
        dragController.addDropTarget(mDeleteDropTarget);
        dragController.setFlingToDeleteDropTarget(mDeleteDropTarget);
        mInfoDropTarget.setLauncher(launcher);
        mDeleteDropTarget.setLauncher(launcher);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDropTargetBar = findViewById(R.id.drag_target_bar);
        mInfoDropTarget = (ButtonDropTarget) mDropTargetBar.findViewById(R.id.info_target_text);
        mDeleteDropTarget = (ButtonDropTarget) mDropTargetBar.findViewById(R.id.delete_target_text);
        mDropTargetBar.setVisibility(View.GONE);
    }

    public void hideSearchBar() {
        mDropTargetBar.setVisibility(View.GONE);
    }

    @Override
    public void onDragStart(DragSource source, Object info) {
        mDropTargetBar.setVisibility(View.VISIBLE);
        mQsbBar.setVisibility(View.GONE);
    }

    @Override
    public void onDragEnd() {
        mDropTargetBar.setVisibility(View.GONE);
        if (SettingData.getShowSearchBar(getContext())) {
            mQsbBar.setVisibility(View.VISIBLE);
        }
    }
}
