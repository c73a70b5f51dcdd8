/*
 * A RecyclerView that remembers the listener passed to setOnScrollListener, so callers can read it
 * back through scrollListener.
 */
package com.welrovan.theme.store.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class CustomRecyclerView : RecyclerView {
    var scrollListener: OnScrollListener? = null
        private set


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * This only forwards to the base class, so scrollListener keeps its value after the listener
     * is removed.
     */
    override fun removeOnScrollListener(listener: OnScrollListener) {
        super.removeOnScrollListener(listener)
    }

    override fun setOnScrollListener(listener: OnScrollListener?) {
        super.setOnScrollListener(listener)
        // Set after the base call; a null argument clears it.
        scrollListener = listener
    }

}
