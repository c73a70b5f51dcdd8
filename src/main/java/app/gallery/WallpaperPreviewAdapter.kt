/*
 * Lays out one fixed-size preview per wallpaper, plus a trailing blank spacer while showFooter is
 * true. The spacer takes the screen width left beside one preview, halved, minus the edge margin.
 * Previews after the first are shrunk about their bottom center, and clicks on bound previews go
 * to an optional listener.
 */
package app.gallery



import com.model.creative.launcher.R
import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.model2.WallpaperDataBean
import com.welrovan.theme.store.view.WallpaperPreviewItemView

class WallpaperPreviewAdapter(private val context: Context, private val items: ArrayList<WallpaperDataBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    private var listener: PreviewClickListener? = null
    private var showFooter: Boolean = true

    val previewWidth: Int =
        context.resources.getDimension(R.dimen.wallpaper_preview_width).toInt()
    val previewHeight: Int = context.resources.getDimension(R.dimen.wallpaper_preview_height).toInt()
    val itemGap: Int = context.resources.getDimension(R.dimen.wallpaper_preview_gap).toInt()
    val edgeMargin: Int = context.resources.getDimension(R.dimen.wallpaper_preview_margin).toInt()

    /**
     * The subtraction is in whole pixels before the float division: a 1080 screen and a 600
     * preview give 240.0.
     */
    val footerWidth: Float =
        (context.resources.displayMetrics.widthPixels - previewWidth) / 2.toFloat()

    class PreviewHolder(layout: FrameLayout) : RecyclerView.ViewHolder(layout) {

        // Null for the footer's plain FrameLayout, which makes onBindViewHolder skip preview setup
        // for it.
        val preview: WallpaperPreviewItemView? = layout as? WallpaperPreviewItemView
    }

    interface PreviewClickListener {
        fun onPreviewClick(view: WallpaperPreviewItemView)
    }

    fun setListener(listener: PreviewClickListener?) {
        this.listener = listener
    }

    /**
     * With 5 items and the footer on, the count is 6 and position 5 is the footer.
     */
    override fun getItemCount(): Int = items.size + if (showFooter) 1 else 0

    override fun getItemViewType(position: Int): Int {
        // The footer is found by position alone and gets type -1; every other position gets the
        // base adapter's default type 0.
        if (position == items.size) return -1
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val options = BitmapFactory.Options()
        // Type 0 builds a preview view; the footer's -1 type gets a FrameLayout instead.
        return if (viewType == 0) {
            PreviewHolder(WallpaperPreviewItemView(context, null))
        } else {
            PreviewHolder(FrameLayout(context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only makes PreviewHolder instances.
        val previewHolder = holder as PreviewHolder
        if (getItemViewType(position) == -1) {
            val layoutParams = previewHolder.itemView.layoutParams
            (layoutParams ?: RecyclerView.LayoutParams((footerWidth - edgeMargin).toInt(), previewHeight)).apply {
                width = (footerWidth - edgeMargin).toInt()
                height = previewHeight
                previewHolder.itemView.layoutParams = this
            }
        }
        // Runs only for preview views and forces their size even on reused views.
        previewHolder.preview?.apply {
            (previewHolder.itemView.layoutParams
                ?: RecyclerView.LayoutParams(previewWidth, previewHeight)).apply {
                width = previewWidth
                height = previewHeight
                previewHolder.itemView.layoutParams = this
            }
            if (getItemViewType(position) != -1) {
                bind(position, items[position])
                // A bottom-center pivot keeps the bottom edge fixed while scaling shrinks the
                // preview toward it.
                pivotX = previewWidth.toFloat() / 2
                pivotY = previewHeight.toFloat()
                // Every item but the first is drawn at 94.25% scale; the first is drawn at full
                // scale.
                if (position != 0) {
                    scaleX = 0.9425f
                    scaleY = 0.9425f
                } else {
                    scaleX = 1f
                    scaleY = 1f
                }
                // The adapter itself handles clicks in onClick.
                setOnClickListener(this@WallpaperPreviewAdapter)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val previewHolder = holder as PreviewHolder
        super.onViewRecycled(previewHolder)
    }

    override fun onClick(view: View?) {
        // The footer FrameLayout never gets this click listener.
        if (view is WallpaperPreviewItemView) {
            listener?.let {
                // the preview must have been bound to a position before it can be clicked
                view.position!!
                it.onPreviewClick(view)
            }
        }
    }
}
