/*
 * Animator listener run when a workspace state transition ends. It clears the static edit-mode
 * animation flag, finishes the transition on the workspace and refreshes the edit-mode panel's app
 * list and section keys. When the final state is NORMAL or OVERVIEW, it also invalidates every
 * BubbleTextView on every page.
 */
package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class StateTransitionEndAnimatorListener extends AnimatorListenerAdapter {
    final Workspace workspace;

    StateTransitionEndAnimatorListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Workspace.isStartAnimationTOEditMode = false;
        this.workspace.onTransitionEnd();
        if (this.workspace.mLauncher != null) {
            EditModePagedView mEditModePagedView = this.workspace.mLauncher.mEditModePagedView;
            if (mEditModePagedView != null) {
                try {
                    // Failures while refreshing the edit-mode panel are swallowed, so the rest of
                    // the end handling still runs.
                    mEditModePagedView.setApps(this.workspace.mLauncher.mDrawerShowApps);
                    this.workspace.mLauncher.mOverviewEditPanel.updateSectionKey();
                } catch (Exception e) {
                }
            }
        }
        if (this.workspace.mState == Workspace.State.NORMAL || this.workspace.mState == Workspace.State.OVERVIEW) {
            // Only direct children that are CellLayouts are scanned, and within each one only the
            // BubbleTextView children of its shortcuts-and-widgets container are redrawn.
            for (int i = 0; i < this.workspace.getChildCount(); i++) {
                View child = this.workspace.getChildAt(i);
                if (child instanceof CellLayout) {
                    CellLayout cl = (CellLayout) child;
                    ViewGroup vlayout = cl.getShortcutsAndWidgets();
                    for (int ii = 0; ii < vlayout.getChildCount(); ii++) {
                        View vchild = vlayout.getChildAt(ii);
                        if (vchild instanceof BubbleTextView) {
                            vchild.invalidate();
                        }
                    }
                }
            }
        }
    }
}
