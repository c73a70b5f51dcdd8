/*
 * Shows a two-column grid of wallpaper cards followed by one full-width "more" tile, as a TabView
 * page that is also a main-dispatcher coroutine scope. onCreate and update run loadWallpapers on
 * the IO dispatcher; it ranks and trims the data, then replaces wallpaperDataBeans on the main
 * thread and notifies FeedAdapter. FeedAdapter, FeedSpanSizeLookup and FeedItemDecoration all
 * treat adapter position wallpaperDataBeans.size as the "more" tile, so they rely on the list and
 * the adapter's count staying in step.
 */
package com.welrovan.theme.store.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.CategoryClickListener
import app.model2.WallpaperDataBean
import app.util.AppInit
import com.bumptech.glide.Glide
import com.welrovan.theme.R
import app.databinding2.ThemeFeedViewBinding
import app.databinding2.TextOnlyBinding as ThemeMoreItemBinding
import app.databinding2.CardImageBase as WallpaperFeedItemViewBinding
import com.welrovan.theme.store.TabView
import app.drawable2.RoundedRectDrawable as PlaceholderDrawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import listeners.LikeClickListener
import theme.feed.WallpaperItemClickListener
import java.util.Collections
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ViewConstructor")
class WallpaperFeedView(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : TabView(context, attrs, defStyleAttr), CoroutineScope by MainScope() {

    /**
     * Read by the adapter on the main thread, and replaced under its own lock by loadWallpapers.
     */
    val wallpaperDataBeans = ArrayList<WallpaperDataBean>()
    val adapter = FeedAdapter()
    lateinit var binding: ThemeFeedViewBinding
    val spanCount = 2
    /**
     * The margin_medium dimension in whole pixels, set in init after inflation.
     */
    val itemSpacing: Int
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), 2131558998, this, true)
        itemSpacing = context.resources.getDimension(R.dimen.margin_medium).toInt()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = adapter.layoutManager
        binding.recyclerView.addItemDecoration(adapter.itemDecoration)
    }

    override fun onCreate(bundle: Bundle?) {
        // loadWallpapers already posts the new list and a notify to the main thread; this
        // completion handler posts one more notifyDataSetChanged once the IO work ends.
        async(Dispatchers.IO) { loadWallpapers(this@WallpaperFeedView) }
                .invokeOnCompletion { launch(Dispatchers.Main) { adapter.notifyDataSetChanged() } }
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun update() {
        async(Dispatchers.IO) { loadWallpapers(this@WallpaperFeedView) }.invokeOnCompletion {
            launch(Dispatchers.Main) { adapter.notifyDataSetChanged() }
        }
    }

    inner class FeedAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val viewTypeMore = 1
        /**
         * Two columns, matching spanCount, which the decoration uses to detect the first row.
         */
        val layoutManager = GridLayoutManager(context, 2)
        val itemDecoration: RecyclerView.ItemDecoration = FeedItemDecoration(this@WallpaperFeedView)

        init {
            layoutManager.spanSizeLookup = FeedSpanSizeLookup(this@WallpaperFeedView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // View type 0 is a wallpaper card; any other type, which here is only viewTypeMore,
            // gets the text-only "more" tile.
            if (viewType == 0) {
                val binding: WallpaperFeedItemViewBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.wallpaper_feed_item_view, parent, false)
                return FeedViewHolder(binding)
            }

            val binding: ThemeMoreItemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.theme_more_item, parent, false)
            return FeedViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as FeedViewHolder
            if (holder.itemViewType == 0) {
                if (context == null) return
                val bean = wallpaperDataBeans[position]
                val binding = holder.binding as WallpaperFeedItemViewBinding
                binding.likeCount.text = bean.likeNum.toString()
                binding.overlay.visibility = if (bean.isFavorite) VISIBLE else View.GONE
                // An empty thumbUri means there is nothing to load. In that case any pending Glide
                // request on the recycled view is cleared before the placeholder is set, so a late
                // load cannot overwrite it.
                val resLoaded: Boolean = bean.thumbUri.isNotEmpty()
                val previewView = binding.thumbnail

                if (resLoaded) {
                    Glide.with(context).load(bean.thumbUri)
                            .placeholder(PlaceholderDrawable(previewView))
                            .into(WallpaperFeedImageTarget(this@WallpaperFeedView, binding, previewView))
                } else {
                    Glide.with(context).clear(previewView)
                    previewView.setImageDrawable(PlaceholderDrawable(previewView))
                }
                previewView.setOnClickListener(WallpaperItemClickListener(this@WallpaperFeedView, bean))

                // The liked state is re-read from AppInit on each bind and written back into the
                // bean, so the icon and LikeClickListener see the same value.
                bean.isLike = AppInit.isWallpaperLiked(context, bean.wallpaperName)

                val iconLike = if (bean.isLike) R.drawable.ic_like else R.drawable.ic_graydot
                val like = binding.likeIcon
                like.setImageResource(iconLike)
                like.setOnClickListener(LikeClickListener(bean, binding, this@WallpaperFeedView))
            } else {
                val textOnly = holder.binding as ThemeMoreItemBinding
                textOnly.textView.setOnClickListener(CategoryClickListener(this@WallpaperFeedView, 2))
            }
        }

        override fun getItemCount(): Int {
            var prevSize: Int
            synchronized(wallpaperDataBeans) {
                // Adds one extra slot for the "more" tile, but only when there is at least one
                // wallpaper: 12 wallpapers give 13 items, and none give 0.
                prevSize = if (wallpaperDataBeans.size == 0) 0 else wallpaperDataBeans.size + 1
            }
            return prevSize
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == wallpaperDataBeans.size) viewTypeMore else 0
        }

    }

    class FeedViewHolder(val binding: ViewDataBinding)
        : RecyclerView.ViewHolder(binding.root)

    class FeedSpanSizeLookup(private val feedView: WallpaperFeedView) : GridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            // The "more" tile fills both columns while every wallpaper takes one, so a wallpaper's
            // column follows from the parity of its position.
            return if (position == feedView.wallpaperDataBeans.size) {
                2
            } else 1
        }
    }

    class FeedItemDecoration(private val feedView: WallpaperFeedView) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // The "more" tile keeps the zero offsets set by super.
            if (position == feedView.wallpaperDataBeans.size) return
            val subItemSpacing = feedView.itemSpacing / 2
            // The left column gets full spacing on its outer left and half on its inner side, and
            // the right column mirrors this, so the gap between cards is half plus half. The first
            // row gets no top offset. With itemSpacing 16, position 0 gets (16, 0, 8, 8) and
            // position 3 gets (8, 8, 16, 8).
            if ((position % 2) == 0) {
                outRect.set(feedView.itemSpacing,
                        if (position >= feedView.spanCount) subItemSpacing else DEFAULT_FLAG,
                        subItemSpacing, subItemSpacing)
            } else {
                outRect.set(subItemSpacing,
                        if (position >= feedView.spanCount) subItemSpacing else DEFAULT_FLAG,
                        feedView.itemSpacing, subItemSpacing)
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
        /**
         * Does its work on the caller's thread, the IO dispatcher from onCreate and update, and
         * only touches the view's list inside a main-thread coroutine.
         */
        fun loadWallpapers(feedView: WallpaperFeedView) {
            val context = feedView.context
            val data = context.run {

                val wallpaperData = AppInit.loadWallpaperData()
                val list = ArrayList<WallpaperDataBean>()
                // Missing data yields an empty list, so the grid shows nothing, not even the
                // "more" tile.
                if (wallpaperData == null) {
                    list
                } else {
                    val array = AppInit.parseWallpaperData(wallpaperData)
                    // the most liked ones, at most six
                    val likes = ArrayList<WallpaperDataBean>()
                    val secondary = ArrayList<WallpaperDataBean>()
                    val others = ArrayList<WallpaperDataBean>()
                    for (bean in array) {
                        likes.add(bean)

                        // Whenever likes grows to seven, it is sorted by likeNum descending and
                        // its lowest entry is evicted, so likes ends up holding the six most
                        // liked. The first six evicted beans go to secondary in eviction order,
                        // and later ones go to others.
                        if (likes.size > 6) {
                            likes.sortWith { o1, o2 -> o2.likeNum.compareTo(o1.likeNum) }
                            val removed = likes.removeAt(likes.size -1)
                            if (secondary.size < 6) {
                                secondary.add(removed)
                                continue
                            }
                            others.add(removed)
                        }
                    }

                    list.addAll(likes)
                    list.addAll(secondary)
                    // Tops the list up toward 20 from others, taking at least one if any exist.
                    // For example, 30 beans give 6 + 6 plus min(max(1, 8), 18) = 8 more, 20 in
                    // all; 5 beans give 5 and nothing from others.
                    list.addAll(others.subList(0, min(max(1, 20 - list.size), others.size)))
                    // The ranking only decides which beans appear; their order on screen is
                    // random.
                    Collections.shuffle(list)
                    list
                }
            }

            feedView.launch(Dispatchers.Main) {
                // The replacement happens on the main thread, under the lock getItemCount takes,
                // and before the adapter is notified.
                synchronized(feedView.wallpaperDataBeans) {
                    feedView.wallpaperDataBeans.clear()
                    feedView.wallpaperDataBeans.addAll(data)
                }
                feedView.adapter.notifyDataSetChanged()
            }
        }
    }
}
