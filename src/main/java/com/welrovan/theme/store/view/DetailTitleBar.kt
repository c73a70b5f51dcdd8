/*
 * A title bar that inflates detail_title_bar_layout into itself through data binding, and wires
 * the layout's image to a SearchDefaultClickListener.
 */
package com.welrovan.theme.store.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.welrovan.theme.R
import app.databinding2.SingleImageBinding
import app.ads.SearchDefaultClickListener

class DetailTitleBar : RelativeLayout {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The layout is attached to this RelativeLayout (attachToRoot is true), so the binding's
        // root becomes a child of the bar.
        val bind: SingleImageBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.detail_title_bar_layout, this, true
            )
        // Each bar gets its own listener, built with this view's context.
        val listener = SearchDefaultClickListener(context, 2)
        bind.image.setOnClickListener(listener)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
