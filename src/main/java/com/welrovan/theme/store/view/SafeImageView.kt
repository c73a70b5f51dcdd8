/*
 * An image view whose drawing is wrapped in runCatching, so an exception thrown while drawing the
 * image is discarded rather than crashing the app.
 */
package com.welrovan.theme.store.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SafeImageView : AppCompatImageView {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onDraw(canvas: Canvas) {
        // runCatching catches every Throwable, errors included, and the result is dropped without
        // logging.
        runCatching {
            super.onDraw(canvas)
        }
    }
}
