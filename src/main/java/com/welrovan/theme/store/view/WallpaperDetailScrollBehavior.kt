/*
 * Lets a RecyclerView child of a CoordinatorLayout slide vertically between an expanded rest at
 * translation 0 and a collapsed rest at minus computeOffsetLimit(). The slide is driven by nested
 * scrolls from an inner list that is scrolled to its top. onNestedPreScroll moves the child and
 * consumes the scroll. When the nested scroll stops between the two rests, a SettleRunnable drives
 * the shared OverScroller to the rest opposite the one the gesture started from. settleTarget,
 * recorded on each touch down, picks that direction and also switches swiping in the ViewPager2
 * held by viewPagerWeak, which must be assigned before the first touch.
 */
package com.welrovan.theme.store.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.OverScroller
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.util.DeviceUtils
import com.welrovan.theme.R
import com.welrovan.theme.store.WallpaperDetailPagerActivity
import java.lang.ref.WeakReference

class WallpaperDetailScrollBehavior(
    private val context: Context,
    attrs: AttributeSet?,
) : CoordinatorLayout.Behavior<View>(context, attrs) {

    /**
     * Shared by every SettleRunnable. On API 21 and later it eases along a cubic curve with
     * control points (0.3, 0) and (0.1, 1); otherwise it uses the default interpolator.
     */
    val scroller: OverScroller = if (DeviceUtils.atLeastLollipop) {
        val interpolator = PathInterpolator(0.3f, 0f, 0.1f, 1f)
        OverScroller(context, interpolator)
    } else {
        OverScroller(context)
    }
    private val collapsedState = 2
    /**
     * Holds 0 when the current gesture began above the collapsed limit, and collapsedState when it
     * began at or past it; onStopNestedScroll animates toward the other rest.
     */
    private var settleTarget: Int = 0
    lateinit var viewPagerWeak: WeakReference<ViewPager2>
    /**
     * The runnable of the animation in flight. It is removed before another one starts, so two
     * runnables never post frames for the same view.
     */
    private var pendingSettle: SettleRunnable? = null

    // 这里只做了处理竖直方向动画回弹

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: View,
        ev: MotionEvent,
    ): Boolean {
        val view = child as RecyclerView
        // Returning true while the settle animation runs takes every touch away from the child
        // until it reaches its rest.
        if (scroller.isFinished) {
            when (ev.action) {

                MotionEvent.ACTION_DOWN -> {
                    settleTarget = if (view.getTranslationY() <= -computeOffsetLimit()) {
                        // 收缩
                        collapsedState
                    } else {
                        0
                    }

                    // Pager swiping is allowed only when the gesture starts from the expanded
                    // side.
                    viewPagerWeak.get()?.isUserInputEnabled = (settleTarget == 0)
                    view.removeCallbacks(pendingSettle)
                    pendingSettle = null
                }
            }
            return super.onInterceptTouchEvent(parent, view, ev)
        }
        return true
    }

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        val view = child as RecyclerView
        val flingToHide = view.getTranslationY() <= -computeOffsetLimit()
        // Flings are consumed, so the inner list does not fling, unless the child already sits at
        // the collapsed limit and no animation is running.
        return if (!flingToHide || !scroller.isFinished) {
            true
        } else super.onNestedPreFling(coordinatorLayout, view, target, velocityX, velocityY)
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int,
    ) {
        val view = child as RecyclerView
        if (target is RecyclerView) {
            val layoutManager = target.getLayoutManager()
            if (layoutManager is StaggeredGridLayoutManager) {

                val firstView: android.view.View? = layoutManager.getChildAt(0)

                val childCount = layoutManager.childCount

                var firstPosition = 0

                // With no children, firstPosition stays 0 and firstView is null, so an empty list
                // counts as being at its top.
                if (childCount > 0) {
                    firstView?.let {
                        firstPosition = layoutManager.getPosition(it)
                    }

                }

                val isFirstPosition = firstPosition == 0

                val isFirstViewVisible =
                    (firstView == null || firstView.top == target.paddingTop)

                // The child only moves when the first laid-out item is adapter position 0 and sits
                // flush with the list's top padding.
                if (isFirstPosition && isFirstViewVisible) {
                    val translateY = view.getTranslationY()

                    val scrollCollapsed = translateY < 0
                            && view.getTranslationY() > -computeOffsetLimit()

                    // Three cases move the child: it is already partway, it is at 0 with dy > 0,
                    // or it is at the limit with dy < 0. With a limit of 500, translation 0 and dy
                    // 30 give -30, while translation -490 and dy 30 give -520, which is clamped to
                    // -500.
                    val scrollExpanded = view.getTranslationY() == 0f
                                && dy > 0

                    val scrollHidden = view.getTranslationY() <= -computeOffsetLimit()
                                && dy < 0

                    if (scrollCollapsed || scrollExpanded || scrollHidden) {
                        // The translation is clamped between the collapsed limit and 0 so the
                        // child never moves past either resting point. The whole dy is reported
                        // as consumed, so the inner list does not scroll in the same gesture.
                        view.setTranslationY((view.getTranslationY() - dy)
                            .coerceAtLeast(-computeOffsetLimit().toFloat()).coerceAtMost(0F))
                        consumed[1] = dy
                    }
                }
            }
        }
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int,
    ): Boolean {
        val view = child as RecyclerView
        // Only vertical nested scrolls are accepted; the scroll type is not checked.
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        type: Int,
    ) {
        val view = child as RecyclerView
        // Runs only when the child is stuck strictly between its rests; at 0 or at the limit
        // nothing is animated.
        if (view.getTranslationY() != 0f
            && view.getTranslationY() > -computeOffsetLimit()
        ) {
            pendingSettle?.let {
                view.removeCallbacks(it)
                pendingSettle = null
            }
            pendingSettle = SettleRunnable(view)
            // A gesture that began expanded finishes collapsed, and one that began collapsed
            // finishes expanded.
            if (settleTarget == 0) {
                pendingSettle?.animateHide()
            } else {
                pendingSettle?.animateShow()
            }
            super.onStopNestedScroll(coordinatorLayout, view, target, type)
        }
    }

    inner class SettleRunnable(private val view: View) : Runnable {
        /**
         * Advances the scroller one step, applies its Y as the translation and reposts itself for
         * the next frame until the scroller reports it is done.
         */
        override fun run() {
            if (scroller.computeScrollOffset()) {
                view.translationY = scroller.currY.toFloat()
                if (DeviceUtils.atLeastJellyBeanMr1)
                    view.postOnAnimation(this)
                else
                    view.post(this)
            }
        }

        fun animateShow() {
            val curTranslateY = view.translationY.toInt()
            // Scrolls from the current translation back to 0 over 300 ms. The first
            // computeScrollOffset right after startScroll is true, so the first frame gets posted.
            scroller.startScroll(0, curTranslateY, 0, -curTranslateY, 300)
            if (scroller.computeScrollOffset()) {
                if (DeviceUtils.atLeastJellyBeanMr1)
                    view.postOnAnimation(this)
                else
                    view.post(this)
            }
        }

        fun animateHide() {
            val curTranslateY = view.translationY.toInt()
            // The delta makes the scroll end at -limit: starting from -120 with a limit of 500,
            // the delta is -380.
            scroller.startScroll(0, curTranslateY, 0, -computeOffsetLimit() - curTranslateY, 300)

            if (scroller.computeScrollOffset()) {
                if (DeviceUtils.atLeastJellyBeanMr1)
                    view.postOnAnimation(this)
                else
                    view.post(this)
            }
        }
    }

    /**
     * Recomputed on every call from current layout values. In WallpaperDetailPagerActivity it is
     * the top-margin dimension plus 4, plus the container's top padding minus the app bar height,
     * plus 220. For example, a 300 px margin, 100 padding and an 80 bar give 300 + 4 + 20 + 220 =
     * 544. Elsewhere it is the margin plus 6 dp.
     */
    private fun computeOffsetLimit(): Int {
        return when (context) {
            is WallpaperDetailPagerActivity -> {
                val rlTag = context.binding.container
                val diff = rlTag.paddingTop - context.binding.appBar.height
                (context.resources.getDimension(R.dimen.wallpaper_image_margin_top) + 4 + diff + 220).toInt()
            }
            else -> context.resources.getDimension(R.dimen.wallpaper_image_margin_top).toInt() + DeviceUtils.dpToPx(context, 6f)
        }
    }

}
