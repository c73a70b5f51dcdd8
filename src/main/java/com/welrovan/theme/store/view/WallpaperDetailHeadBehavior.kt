/*
 * Widens and fades in the theme_rating_bar header of a ThemeAppBarLayout as a CustomRecyclerView
 * below it scrolls. onStartNestedScroll serves only as a hook: it records the app bar's size and
 * the header's layout params, then puts a ScrollSyncListener on the scrolling list. It returns
 * false on every path, so the behavior never takes part in the nested scroll itself. The listener
 * forwards scroll callbacks to the list's earlier listener and hands each reported offset to
 * applyScrollOffset, which resizes and fades the header.
 */
package com.welrovan.theme.store.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.welrovan.theme.R
import app.util.DeviceUtils
import theme.feed.ScrollPositionListener as OffsetScrollListener
import java.lang.ref.WeakReference
import kotlin.math.abs

@RequiresApi(Build.VERSION_CODES.M)
class WallpaperDetailHeadBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<ThemeAppBarLayout>(context, attrs) {

    /**
     * Zero until onStartNestedScroll stores the app bar's measured height; once positive, later
     * calls return before the setup runs again.
     */
    private var scrollRange: Int = 0
    private var viewWidth: Int = 0
    private var collapseThreshold: Int = 0
    private var headerView: View? = null
    private var headerLayoutParams: ViewGroup.LayoutParams? = null
    private var startWidth: Float = 0.toFloat()
    private var maxHeight: Float = 0.toFloat()
    /**
     * Weak so the behavior does not keep a list's listener alive; it is read to give the previous
     * list back its own listener before a new one is installed.
     */
    private var scrollListenerRef: WeakReference<ScrollSyncListener>? = null

    init {
        this.startWidth = context.resources.getDimension(R.dimen.theme_detail_top)
        this.maxHeight = context.resources.getDimension(R.dimen.theme_detail_top_height)
        context.resources.getDimensionPixelOffset(R.dimen.theme_detail_top)
        context.resources.getDimensionPixelOffset(R.dimen.theme_detail_top_height)
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: ThemeAppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        // Goes on only while scrollRange is not yet positive and, for a scroll that includes the
        // vertical axis, only when the parent's height minus the scrolling child's height is more
        // than the app bar's height.
        if (!(((nestedScrollAxes and ViewCompat.SCROLL_AXIS_VERTICAL) == 0 || parent.height - directTargetChild.height > child.height) && scrollRange <= 0)) {
            return false
        }
        scrollRange = child.measuredHeight
        collapseThreshold = child.measuredHeight - (maxHeight / 2).toInt()
        headerView = child.findViewById(R.id.theme_rating_bar)
        headerLayoutParams = headerView?.getLayoutParams()
        viewWidth = child.measuredWidth
        // The sizes are stored before this check, so a target that is not a CustomRecyclerView
        // still sets scrollRange and blocks later setup.
        if (target !is CustomRecyclerView) {
            return false
        }
        val scrollSyncListenerRef = scrollListenerRef
        if (scrollSyncListenerRef?.get() != null) {
            val scrollSyncListener = scrollSyncListenerRef.get()
            if (scrollSyncListener?.recyclerView == target) {
                return false
            }
            // Give the previous list its own scroll listener back
            if (scrollSyncListener?.wrappedListener != null) {
                val recyclerView = scrollSyncListener.recyclerView
                recyclerView?.setOnScrollListener(scrollSyncListener.wrappedListener!!)
            }
        }
        // The new listener captures the list's current scrollListener before replacing it, so the
        // list's own scroll handling keeps getting callbacks.
        if (DeviceUtils.atLeastM) {
            val scrollSyncListener3 = ScrollSyncListener(target)
            target.setOnScrollListener(scrollSyncListener3)
            scrollListenerRef = WeakReference(scrollSyncListener3)
        }
        return false
    }

    inner class ScrollSyncListener(val recyclerView: RecyclerView) : OffsetScrollListener() {
        var wrappedListener: RecyclerView.OnScrollListener? = null

        init {
            if (recyclerView is CustomRecyclerView) {
                wrappedListener = recyclerView.scrollListener
            }
        }

        override fun onScrollOffsetChanged(scrollOffset: Int) {
            applyScrollOffset(this@WallpaperDetailHeadBehavior, scrollOffset)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Forwarded after the base handling, so the list's original listener still sees every
            // state change and scroll.
            wrappedListener?.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            wrappedListener?.onScrolled(recyclerView, dx, dy)
        }
    }

    companion object {

        /**
         * Does nothing until onStartNestedScroll has found the header; headerLayoutParams was read
         * from that same view, which the !! below depends on.
         */
        private fun applyScrollOffset(wallpaperDetailHeadBehavior: WallpaperDetailHeadBehavior, offset: Int) {
            val view = wallpaperDetailHeadBehavior.headerView
            if (view != null) {
                if (offset >= wallpaperDetailHeadBehavior.collapseThreshold && offset > wallpaperDetailHeadBehavior.scrollRange) {
                    val halfMaxHeight = wallpaperDetailHeadBehavior.maxHeight.toInt() / 2
                }
                val absOffset = abs(offset).toFloat()
                // The denominator is maxHeight / 2. Width grows from viewWidth - 2*startWidth at
                // offset 0 to viewWidth at |offset| = maxHeight/2. For example, with viewWidth 1000,
                // startWidth 40 and maxHeight 200, an offset of 50 gives 1000 - 80*0.5 = 960.
                wallpaperDetailHeadBehavior.headerLayoutParams!!.width = (wallpaperDetailHeadBehavior.viewWidth.toFloat() - wallpaperDetailHeadBehavior.startWidth * 2.0f * (1.0f - absOffset / (wallpaperDetailHeadBehavior.maxHeight - wallpaperDetailHeadBehavior.maxHeight / 2.0f))).toInt()
                // Assigning layoutParams again makes the view request a new layout, so the changed
                // width takes effect.
                view.layoutParams = wallpaperDetailHeadBehavior.headerLayoutParams
                // Alpha rises linearly from 0 at offset 0 and reaches 1 at |offset| = maxHeight/2.
                view.alpha = abs(offset) / (wallpaperDetailHeadBehavior.maxHeight / 2.0f)
            }
        }
    }
}
