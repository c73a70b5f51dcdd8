/*
 * Shows a three-column grid of tall wallpaper tiles inside a widget view, filled from a list that
 * the caller replaces through setWallpaperItems. One adapter supplies the grid layout manager and
 * the spacing decoration. Both the decoration and onBindViewHolder work out tile width from the
 * list's measured width, minus padding and four itemSpacing gaps, split three ways. Each bound
 * tile is resized to that width, loads its image center-cropped with rounded corners, and the last
 * tile gets a dark overlay and a visible label.
 */
package com.welrovan.toolboxlib.views

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welrovan.toolboxlib.R
import app.databinding.ImageTextBinding
import app.databinding.RecyclerPanelBinding
import app.ads.WallpaperActionClickListener

class ToolboxWallpaperView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0): ToolboxWidgetView(context, attrs, defStyle) {

    class WallpaperViewHolder(itemBinding: ImageTextBinding): RecyclerView.ViewHolder(itemBinding.root){
        val binding: ViewDataBinding = itemBinding
    }

    class WallpaperItem2(title: String, url: String) {
        val title = title
        val url = url
    }

    /**
     * The decoration reads binding.list's measured width and padding through this property to work
     * out its offsets.
     */
    val binding: RecyclerPanelBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.toolbox_wallpaper_layout, this, true)
    val wallpaperItems = ArrayList<WallpaperItem2>()
    val itemSpacing = context.resources.getDimension(R.dimen.item_panel_edge).toInt()

    init {
        val adapter = WallpaperAdapter()
        binding.list.adapter = adapter
        binding.list.layoutManager = adapter.layoutManager
        binding.list.addItemDecoration(adapter.itemDecoration)
    }

    /**
     * The items are copied rather than kept. notifyDataSetChanged rebinds every tile, which also
     * recomputes each tile's size from the list's current width.
     */
    fun setWallpaperItems(items: ArrayList<WallpaperItem2>){
        wallpaperItems.clear()
        wallpaperItems.addAll(items)
        binding.list.adapter?.notifyDataSetChanged()
    }

    inner class WallpaperAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val layoutManager: GridLayoutManager = GridLayoutManager(context, 3)
        val itemDecoration: RecyclerView.ItemDecoration = WallpaperItemDecoration(this@ToolboxWallpaperView)

        init {
            layoutManager.spanSizeLookup = WallpaperSpanSizeLookup()
        }

        inner class WallpaperSpanSizeLookup: GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }

        inner class WallpaperItemDecoration(wallpaperView: ToolboxWallpaperView): RecyclerView.ItemDecoration() {
            val wallpaperView = wallpaperView
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)

                val space = wallpaperView.itemSpacing / 2

                // Worked example: with measuredWidth 1000, padding 0 and itemSpacing 20, width is
                // (1000 - 80) / 3 = 306 and totalSpace is 1000 - 918 = 82. gap is then 27, the
                // integer share of that leftover width per column.
                val width =
                    (wallpaperView.binding.list.measuredWidth - wallpaperView.binding.list.paddingLeft - wallpaperView.binding.list.paddingRight - wallpaperView.itemSpacing * 4) / 3
                val totalSpace = wallpaperView.binding.list.measuredWidth - wallpaperView.binding.list.paddingLeft - wallpaperView.binding.list.paddingRight - width * 3
                val gap = totalSpace / 3

                // The left column gets the full itemSpacing on its left and no bottom offset. The
                // other two columns get left = itemSpacing - (gap - itemSpacing) * column, which
                // with the numbers above gives 13 for column 1 and 6 for column 2. The right
                // offset is always 0, and every tile gets space on top.
                when(position % 3){
                    0 -> {
                        outRect.set(wallpaperView.itemSpacing, space, 0, 0)
                    }
                    1 -> {
                        val left = wallpaperView.itemSpacing - (gap - wallpaperView.itemSpacing) * (position % 3)
                        outRect.set(left, space, 0, space)
                    }
                    else -> {
                        val left = wallpaperView.itemSpacing - (gap - wallpaperView.itemSpacing) * (position % 3)
                        outRect.set(left, space, 0, space)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = DataBindingUtil.inflate<ImageTextBinding>(LayoutInflater.from(context), R.layout.toolbox_wallpaper_item, parent, false)
            val holder = WallpaperViewHolder(inflater)
            return holder
        }

        override fun getItemCount(): Int {
            return wallpaperItems.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val b = (holder as WallpaperViewHolder).binding as ImageTextBinding

            // Three tiles per row, each 1.78 times as tall as it is wide
            val lp = holder.itemView.layoutParams
            // The size follows whatever width the list had at its last measure. With the example
            // numbers, each tile becomes 306 wide and (306 * 1.78) truncated = 544 tall.
            if (lp != null) {
                val width = (binding.list.measuredWidth - binding.list.paddingLeft - binding.list.paddingRight - itemSpacing * 4) / 3
                lp.width = width
                lp.height = (width.toFloat() * 1.78f).toInt()
            }

            val item = wallpaperItems[position]

            // CenterCrop runs before RoundedCorners in the MultiTransformation, so the image first
            // fills the tile's bounds and then has its corners rounded.
            Glide.with(context)
                .load(item.url)
                .apply(
                    RequestOptions()
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(context.resources.getDimension(R.dimen.corner_radius).toInt())))
                )
                .into(b.icon)

            // The last tile is covered with a translucent dark mask
            val isFinalItem = position == wallpaperItems.size - 1
            if (isFinalItem) {
                // The overlay ColorDrawable goes through Glide with the same corner radius as the
                // icon. It is delivered to a target built from this binding and its label view.
                val maskTarget = WallpaperThemeTarget(b, b.label)
                Glide.with(context)
                    .load(ColorDrawable(0x60000000))
                    .apply(
                        RequestOptions()
                            .transform(MultiTransformation(RoundedCorners(context.resources.getDimension(R.dimen.corner_radius).toInt())))
                    )
                    .into(maskTarget)
                // Both branches set the label visibility, so a recycled holder never keeps a label
                // from a former final tile.
                b.label.visibility = View.VISIBLE
            } else {
                b.label.visibility = View.GONE
            }

            // A new listener is made on each bind, so it carries the item this view now shows.
            b.root.setOnClickListener(WallpaperActionClickListener(item, this@ToolboxWallpaperView, 2))
        }
    }
}
