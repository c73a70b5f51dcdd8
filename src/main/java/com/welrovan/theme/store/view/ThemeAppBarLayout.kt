/*
 * A vertical LinearLayout for an app bar. It reads its background from a styleable and gives each
 * child its own LayoutParams, which carry scroll flags and an optional scroll interpolator. After
 * every layout it checks whether any child is scrollable, and refreshes the drawable state when
 * that answer changes. Window insets pass through TabRippleInsetsListener, and onApplyInsets keeps
 * them in lastInsets only while the layout fits system windows. Child params of any other type are
 * converted through convertLayoutParams.
 */
package com.welrovan.theme.store.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.welrovan.theme.R
import app.fragment.TabRippleInsetsListener

class ThemeAppBarLayout : LinearLayout {
    /**
     * Result of the last layout's scan; it is compared after each layout, so refreshDrawableState
     * runs only when the answer changes.
     */
    private var hasScrollableChild = false
    private var lastInsets: WindowInsetsCompat? = null
    /**
     * Two-int buffer, made in the constructor and again in onCreateDrawableState if it is missing.
     */
    private var stateBuffer: IntArray? = null


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ArrayList<Any>()
        stateBuffer = IntArray(2)
        ArrayList<Any>()
        orientation = VERTICAL
        // The bounds outline, which elevation shadows use, is only available from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineProvider = ViewOutlineProvider.BOUNDS
        }
        // Values missing from the layout come from the ColorAppBarLayout style; attributes are
        // read by their index in the styleable.
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.ThemeAppBarLayout,
            0,
            R.style.ColorAppBarLayout
        )
        if (a.hasValue(0)) {
            // A missing resource id (-1) or a failed lookup gives null, which clears the
            // background.
            val bg: Drawable? = try {
                val id = a.getResourceId(0, -1)
                if (id != -1) AppCompatResources.getDrawable(
                    context,
                    id
                ) else null
            } catch (exception: java.lang.Exception) {
                null
            }
            ViewCompat.setBackground(this, bg)
        }
        if (a.hasValue(2)) {
            a.getBoolean(2, false)
            requestLayout()
        }
        a.recycle()
        // Registered after the attributes are read; the listener is built with this layout.
        ViewCompat.setOnApplyWindowInsetsListener(this, TabRippleInsetsListener(this))
    }

    /**
     * Both loops cast each child's params to this class's LayoutParams. This cast holds because
     * checkLayoutParams rejects any other type, so ViewGroup converts those params when the child
     * is added.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        var hasTotalScrollRange = false
        for (index in 0 until childCount) {
            if ((getChildAt(index)
                    .layoutParams!! as LayoutParams).scrollInterpolator != null
            ) {
                hasTotalScrollRange = true
                break
            }
        }
        var hadScrollableChild = false
        // A child counts as scrollable by LayoutParams.isScrollable; the first such child ends the
        // scan.
        for (i in 0 until childCount) {
            if ((getChildAt(i)
                    .layoutParams!! as LayoutParams).isScrollable
            ) {
                hadScrollableChild = true
                break
            }
        }
        // refreshDrawableState leads to onCreateDrawableState below.
        if (hasScrollableChild != hadScrollableChild) {
            hasScrollableChild = hadScrollableChild
            refreshDrawableState()
        }
    }

    override fun generateDefaultLayoutParams(): LinearLayout.LayoutParams {
        return LayoutParams()
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LinearLayout.LayoutParams {
        return LayoutParams(context, attrs)
    }

    /**
     * Anything that is not this LayoutParams returns false, so ViewGroup converts it with
     * generateLayoutParams(p) when the child is added.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is LayoutParams
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams?): LinearLayout.LayoutParams {
        return convertLayoutParams(p)
    }

    /**
     * The state buffer is made once; the view's own drawable state is returned.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray? {
        if (stateBuffer == null) {
            stateBuffer = IntArray(2)
        }
        return super.onCreateDrawableState(extraSpace)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        height
    }

    /**
     * Views inflated from XML receive these params through generateLayoutParams(context, attrs),
     * which reads the ThemeAppBarLayout_Layout styleable.
     */
    class LayoutParams :
        LinearLayout.LayoutParams {
        /**
         * Bit flags from index 1 of the layout styleable; 0 when the attribute is not set.
         */
        private var scrollFlags = 0

        var scrollInterpolator: Interpolator? = null
            private set

        /**
         * By default a child fills the width and wraps its height.
         */
        constructor() : super(MATCH_PARENT, WRAP_CONTENT) {}

        constructor(c: Context, attrs: AttributeSet?) : super(
            c,
            attrs
        ) {
            val a =
                c.obtainStyledAttributes(
                    attrs,
                    R.styleable.ThemeAppBarLayout_Layout
                )
            scrollFlags = a.getInt(1, 0)
            // The interpolator is loaded only when the attribute is set; AnimationUtils throws if
            // the id cannot be loaded.
            if (a.hasValue(0)) {
                val resId = a.getResourceId(0, 0)
                scrollInterpolator =
                    AnimationUtils.loadInterpolator(c, resId)
            }
            a.recycle()
        }

        constructor(p: ViewGroup.LayoutParams?) : super(p) {}

        constructor(source: LinearLayout.LayoutParams?) : super(source) {}

        constructor(source: ViewGroup.MarginLayoutParams?) : super(source) {}

        /**
         * Requires the 1 bit plus the 2 bit or the 8 bit: flags 3 or 9 are scrollable, while 1
         * alone or 2 alone are not.
         */
        val isScrollable: Boolean
            get() = (scrollFlags and 1) == 1 &&
                    (scrollFlags and (2 or 8)) != 0
    }

    companion object {
        @JvmStatic
        fun onApplyInsets(layout: ThemeAppBarLayout, v: View, insets: WindowInsetsCompat) {
            // Insets are only kept when the layout fits system windows
            val newInsets = if (ViewCompat.getFitsSystemWindows(layout)) insets else null
            // The field is reassigned only when the value differs, and a change to or from null
            // counts as a difference.
            if (layout.lastInsets != newInsets) {
                layout.lastInsets = newInsets
            }
        }

        /**
         * Each branch calls the LayoutParams constructor that matches p's smart-cast type.
         * LinearLayout params keep their weight and gravity, margin params keep their margins, and
         * any other params keep only width and height. Before KitKat, LinearLayout params take the
         * margin branch.
         */
        protected fun convertLayoutParams(p: ViewGroup.LayoutParams?): LayoutParams {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && p is LinearLayout.LayoutParams
            ) LayoutParams(p) else if (p is ViewGroup.MarginLayoutParams) LayoutParams(p) else LayoutParams(p)
        }
    }
}
