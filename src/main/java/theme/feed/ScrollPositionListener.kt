/*
 * Estimates a RecyclerView's total vertical scroll offset and passes it to the subclass's
 * onScrollOffsetChanged on each onScrolled call. Each call first grows a cache to two ints per
 * adapter item. It then stores the first child's height and top offset at the first visible
 * position. Last, it sums the cached heights above that position and subtracts that position's top
 * offset. Items that have never been first visible add 0, so the estimate is only as exact as the
 * scrolling seen so far. onScrollChange is final and empty, so only RecyclerView scroll callbacks
 * drive the listener.
 */
package theme.feed

import android.view.View
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

@RequiresApi(23)
abstract class ScrollPositionListener : RecyclerView.OnScrollListener(), View.OnScrollChangeListener
{
    // two entries per item: height, then top offset
    private var itemSizes: IntArray? = null

    public override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
    {
        super.onScrolled(recyclerView, dx, dy)
        // Throws when no layout manager is set; with no items, nothing is reported at all.
        val size = recyclerView.layoutManager!!.itemCount * 2
        if (size > 0)
        {
            if (this.itemSizes == null)
            {
                this.itemSizes = IntArray(size)
            } else if (this.itemSizes!!.size < size)
            {
                val copy = IntArray(size)
                var index = 0

                while (index < size)
                {
                    @Suppress("UNUSED_VARIABLE")
                    val unused = copy[index]

                    if (index < this.itemSizes!!.size)
                    {
                        copy[index] = this.itemSizes!![index]
                    }

                    ++index
                }
                this.itemSizes = copy
            }
            val firstChild = recyclerView.getChildAt(0)
            if (firstChild != null)
            {
                // Any other layout manager leaves the position at 0; a GridLayoutManager counts as
                // a LinearLayoutManager here.
                val layoutManager = recyclerView.layoutManager
                var firstPosition = 0

                if (layoutManager is StaggeredGridLayoutManager)
                {
                    val spanCount = layoutManager.spanCount
                    if (spanCount > 0)
                    {
                        val positions = IntArray(spanCount)
                        layoutManager.findFirstVisibleItemPositions(positions)

                        // With two spans the lower of the two first positions is used, so [4, 3]
                        // gives 3; with more than two spans only the first span's entry is used.
                        firstPosition = if (spanCount == 1)
                        {
                            positions[0]
                        } else if (spanCount == 2)
                        {
                            Math.min(positions[0], positions[1])
                        } else
                        {
                            positions[0]
                        }
                    }
                } else if (layoutManager is LinearLayoutManager)
                {
                    firstPosition = layoutManager.findFirstVisibleItemPosition()
                }

                val entryIndex = firstPosition * 2
                // With no visible item (-1), this returns before any offset is reported.
                if (entryIndex < 0)
                {
                    return
                }

                this.itemSizes!![entryIndex] = firstChild.height
                // The offset is measured from the padding, so a child scrolled 40 px above it
                // stores -40, which the sum later adds back. Heights 200 and 300 above position 2
                // then give 500 + 40 = 540.
                this.itemSizes!![entryIndex + 1] = firstChild.top - recyclerView.paddingTop
            }

            // The first visible position is looked up again by the same rules, so the sum is
            // computed even when no child was stored on this call.
            val layoutManager = recyclerView.layoutManager
            var firstPosition = 0

            if (layoutManager is StaggeredGridLayoutManager)
            {
                val spanCount = layoutManager.spanCount
                if (spanCount > 0)
                {
                    val positions = IntArray(spanCount)
                    layoutManager.findFirstVisibleItemPositions(positions)

                    firstPosition = if (spanCount == 1)
                    {
                        positions[0]
                    } else if (spanCount == 2)
                    {
                        Math.min(positions[0], positions[1])
                    } else
                    {
                        positions[0]
                    }
                }
            } else if (layoutManager is LinearLayoutManager)
            {
                firstPosition = layoutManager.findFirstVisibleItemPosition()
            }

            var scrollOffset = 0
            // Adds the even slot (height) of every item above the first visible one, then subtracts
            // that item's odd slot (top offset). For example, firstPosition 2 sums slots 0 and 2 and
            // subtracts slot 5.
            if (this.itemSizes != null && firstPosition >= 0)
            {
                var sum = 0

                for (index in 0 until firstPosition)
                {
                    val heightIndex = index * 2
                    if (heightIndex < this.itemSizes!!.size)
                    {
                        sum += this.itemSizes!![heightIndex]
                    }
                }

                val firstEntryIndex = firstPosition * 2
                scrollOffset = if (firstEntryIndex + 1 < this.itemSizes!!.size) (sum - this.itemSizes!![firstEntryIndex + 1]) else sum
            }
            onScrollOffsetChanged(scrollOffset)
        }
    }

    // Receives the estimate in pixels, called from onScrolled after the cache has been updated.
    abstract fun onScrollOffsetChanged(scrollOffset: Int)

    public final override fun onScrollChange(view: View?,scrollX: Int,scrollY: Int,oldScrollX: Int,oldScrollY: Int)
    {
    }
}
