/*
 * Sets horizontal gaps around list items. The first item gets edge spacing on its leading side,
 * the last item gets it on its trailing side, and every other side takes inner spacing, mirrored
 * for right-to-left layouts. Top and bottom are left as they come in.
 */
package theme.feed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.DeviceUtils

class WallpaperSpacingDecoration : RecyclerView.ItemDecoration()
{
    private var edgeSpacing = 0
    private var innerSpacing = 0
    private val includeLastEdge = true

    public final override fun getItemOffsets(outRect: Rect,view: View,parent: RecyclerView,state: RecyclerView.State)
    {
        val adapter = parent.adapter
        if (adapter != null)
        {
            val itemPosition = parent.getChildAdapterPosition(view)

            // Both dimensions are read again from resources on every call, so the fields only hold
            // the latest values.
            this.edgeSpacing = parent.resources.getDimension(2131166114).toInt()
            this.innerSpacing = parent.resources.getDimension(2131166111).toInt()

            // A layout direction other than 0 (left-to-right) counts as right-to-left; before API
            // 17 layout is always taken as left-to-right.
            val isLtr = !(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && parent.layoutDirection != 0)

            // A single item is both first and last, but this branch wins, so its trailing side
            // gets inner spacing.
            if (itemPosition == 0)
            {
                outRect.left = if (isLtr) this.edgeSpacing else this.innerSpacing
                outRect.right = if (isLtr) this.innerSpacing else this.edgeSpacing
            } else
            {
                val isLastItem = this.includeLastEdge && itemPosition == adapter.itemCount - 1

                if (isLastItem)
                {
                    outRect.right = if (isLtr) edgeSpacing else innerSpacing
                    outRect.left = if (isLtr) innerSpacing else edgeSpacing
                } else
                {
                    val innerSpacing = this.innerSpacing
                    outRect.left = innerSpacing
                    outRect.right = innerSpacing
                }
            }
        }
    }
}
