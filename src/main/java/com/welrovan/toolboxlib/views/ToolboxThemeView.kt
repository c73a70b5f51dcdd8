/*
 * Shows a two-column grid of image tiles inside a widget view, filled from a list that the caller
 * replaces through setThemeItems. One adapter supplies the grid layout manager and the spacing
 * decoration, and all three read themeItems, spanCount and itemSpacing from the outer view.
 * Binding a tile loads its image with rounded corners and sets its subtitle to the item title. The
 * final tile gets a dark overlay, a visible title view and an empty subtitle.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welrovan.toolboxlib.R
import app.databinding.IconTextBinding
import app.databinding.RecyclerListBinding
import app.toolbox.ThemeItemClickListener

class ToolboxThemeView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0): ToolboxWidgetView(context, attrs, defStyle) {

    class ThemeViewHolder(itemBinding: IconTextBinding): RecyclerView.ViewHolder(itemBinding.root){
        val binding: ViewDataBinding = itemBinding
    }

    class ThemeItem(val title: String, val url: String)

    /**
     * Inflating with this as the parent and attachToRoot true puts the layout directly inside this
     * view, and binding.list below comes from it.
     */
    private val binding: RecyclerListBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.toolbox_theme_layout, this, true)
    val themeItems = ArrayList<ThemeItem>()
    /**
     * This must stay above the init block. Kotlin runs property initializers and init blocks in
     * declaration order, so moving init higher would give GridLayoutManager a span count of 0.
     */
    val spanCount = 2
    val itemSpacing = context.resources.getDimension(R.dimen.item_panel_edge).toInt()

    init {
        val adapter = ThemeAdapter()
        binding.list.adapter = adapter
        binding.list.layoutManager = adapter.layoutManager
        binding.list.addItemDecoration(adapter.itemDecoration)
    }

    /**
     * The items are copied into themeItems, so later edits to the caller's list are not shown
     * until this is called again. notifyDataSetChanged then rebinds every tile.
     */
    fun setThemeItems(items: ArrayList<ThemeItem>){
        themeItems.clear()
        themeItems.addAll(items)
        binding.list.adapter?.notifyDataSetChanged()
    }

    inner class ThemeAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val layoutManager: GridLayoutManager = GridLayoutManager(context, spanCount)
        val itemDecoration: RecyclerView.ItemDecoration = ThemeItemDecoration(this@ToolboxThemeView)

        init {
            layoutManager.spanSizeLookup = ThemeSpanSizeLookup()
        }

        inner class ThemeSpanSizeLookup: GridLayoutManager.SpanSizeLookup() {
            /**
             * Each position takes one span, so tiles fill each row two at a time, left column
             * first.
             */
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }

        inner class ThemeItemDecoration(themeView: ToolboxThemeView): RecyclerView.ItemDecoration() {
            val themeView = themeView
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val count = themeView.themeItems.size
                val position = parent.getChildAdapterPosition(view)

                if(position == count){
                    return
                }

                val spanCount = themeView.spanCount

                val space = themeView.itemSpacing / 2

                // Even positions are the left column and get the full itemSpacing on their outer
                // left side, while odd positions get it on the right. The inner gap is two halves
                // that add up to one itemSpacing. With itemSpacing 20, position 0 gets (20, 0, 10,
                // 10) and position 3 gets (10, 10, 20, 10). The first row has no top offset.
                if(position % spanCount == 0){
                    outRect.set(themeView.itemSpacing, if(position < spanCount) 0 else space, space, space)
                }else{
                    outRect.set(space, if(position < spanCount) 0 else space, themeView.itemSpacing, space)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = DataBindingUtil.inflate<IconTextBinding>(LayoutInflater.from(context), R.layout.toolbox_theme_item, parent, false)
            val holder = ThemeViewHolder(inflater)
            return holder
        }

        override fun getItemCount(): Int {
            return themeItems.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // This cast always succeeds because onCreateViewHolder only creates ThemeViewHolder
            // from a IconTextBinding.
            val b = (holder as ThemeViewHolder).binding as IconTextBinding

            val lp = holder.itemView.layoutParams

            val item = themeItems[position]

            Glide.with(context)
                .load(item.url)
                .apply(
                    RequestOptions()
                        .transform(MultiTransformation(RoundedCorners(context.resources.getDimension(R.dimen.corner_radius).toInt())))
                )
                .into(b.icon)

            val key = item.title
            // The subtitle is set on every bind before the final-tile branch, and both branches
            // set the title visibility. This way a recycled holder that last showed the final tile
            // gets its normal state back.
            b.subtitle.text = key

            // The last tile is covered with a translucent dark mask
            val isFinalItem = position == themeItems.size - 1
            if (isFinalItem) {
                // The overlay is a ColorDrawable loaded through Glide with the same corner radius
                // as the icon, so the corners match. It is delivered to a target built from this
                // binding and its title view.
                val maskTarget = ToolboxThemeTarget(b, b.title)
                val progressDrawable = ColorDrawable(0x60000000)
                Glide.with(context)
                    .load(progressDrawable)
                    .apply(
                        RequestOptions()
                            .transform(MultiTransformation(RoundedCorners(context.resources.getDimension(R.dimen.corner_radius).toInt())))
                    )
                    .into(maskTarget)
                b.title.visibility = VISIBLE
                b.subtitle.text = ""
            } else {
                b.title.visibility = GONE
            }

            b.root.setOnClickListener(ThemeItemClickListener(this@ToolboxThemeView, position, item))
        }
    }
}
