/*
 * A plain view whose background is a top-to-bottom gradient, from a fully transparent color at the
 * top to the second color at the bottom, for laying a fade over content.
 */
package com.welrovan.theme.store.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View

class MaskView : View {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The gradient stretches to the view's bounds, so the fade always covers the full height.
        setBackgroundDrawable(
            GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(0x00ffffff, -0x5f000001)
            )
        )
    }
}
