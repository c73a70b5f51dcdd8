package com.welrovan.theme.store.view

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Keeps the wallpaper detail's bottom pager just below the header previews while the header
 * scrolls.
 */
class WallpaperDetailPositionBehavior : CoordinatorLayout.Behavior<View>() {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is CustomRecyclerView
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val top = dependency.bottom + dependency.translationY
        if (child.y != top) {
            child.y = top
            return true
        }
        return false
    }
}
