/*
 * Shows a two-column grid of up to 20 randomly chosen live wallpapers, followed by one full-width
 * "more" item. onStart runs loadWallpapers on the IO dispatcher. That function parses the
 * wallpaper config, then posts the chosen items to the main thread, where wallpaperItems is
 * replaced and the adapter notified. When parsing yields nothing, a WallpaperConfigLoader fetches
 * the config and its callback adds items. The adapter, span lookup and item decoration all use
 * wallpaperItems.size as the position of the "more" item, so the list and the adapter must change
 * together. Coroutines run in a MainScope whose children are cancelled when the view leaves the
 * window.
 */
package com.welrovan.theme.store.view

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
import category.WallpaperCategory
import com.bumptech.glide.request.RequestOptions
import com.welrovan.theme.R
import com.welrovan.theme.store.TabView
import com.liveeffectlib.wallpaper.WallpaperItem
import app.misc.AppConfig
import app.databinding2.ThemeFeedViewBinding
import app.databinding2.ThemeLatestViewItemBinding
import app.databinding2.TextOnlyBinding as ThemeMoreItemBinding
import app.drawable2.RoundedRectDrawable as PlaceholderDrawable
import theme.feed.FavoriteToggleListener as ItemActionListener
import theme.feed.WallpaperPreviewListener as ItemPreviewListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import app.prefs2.LikeStore
import app.ads.StoreActionClickListener
import org.json.JSONObject
import app.wallpaper.ui.WallpaperConfigLoader
import kotlin.coroutines.CoroutineContext
import kotlin.math.min

/**
 * The view is its own CoroutineScope, backed by scope, so its launch calls use the main dispatcher
 * unless given another.
 */
class LiveWallpaperFeedView : TabView, CoroutineScope {
    private val scope = MainScope()
    /**
     * Positions 0 to size-1 of the adapter are these wallpapers, and position size is the "more"
     * item.
     */
    val wallpaperItems = ArrayList<WallpaperItem>()
    /**
     * Passed to parseConfig to receive the categories parsed with the wallpapers.
     */
    private val cardItems = ArrayList<WallpaperCategory>()

    val adapter = WallpaperAdapter()

    /**
     * The "more" item spans this many columns.
     */
    val columnCount: Int = 2
    /**
     * Gap in pixels between grid cells, read from a dimension resource in the constructor; the
     * decoration splits it in half.
     */
    var itemSpacing: Int = 0
        private set
    private var binding: ThemeFeedViewBinding
    lateinit var requestOptions: RequestOptions

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The adapter, its layout manager and its decoration are built by the property
        // initializers, which run before this constructor body.
        binding = DataBindingUtil.inflate<ThemeFeedViewBinding>(
            LayoutInflater.from(context), R.layout.theme_feed_view,
            this, true
        ) as ThemeFeedViewBinding
        itemSpacing = context.resources.getDimension(R.dimen.theme_feed_item_spacing).toInt()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = adapter.layoutManager
        binding.recyclerView.addItemDecoration(adapter.itemDecoration)

        // Every preview that the adapter loads shows this drawable until Glide finishes.
        requestOptions = RequestOptions().placeholder(PlaceholderDrawable(context))
    }

    /**
     * Nothing is restored; the list is rebuilt in onStart.
     */
    override fun restoreState(bundle: Bundle?) {
    }

    /**
     * Each start reloads from scratch. loadWallpapers posts its own notify, and the completion
     * handler notifies once more.
     */
    override fun onStart() {
        launch(Dispatchers.IO) {
            loadWallpapers(this@LiveWallpaperFeedView)
        }.invokeOnCompletion {
            // invokeOnCompletion runs on whichever thread ends the job, and also when the job was
            // cancelled or failed, so the notify is moved to Main.
            launch(Dispatchers.Main) {
                adapter.notifyDataSetChanged()
            }
        }
    }


    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the running loads are cancelled, not the scope itself, so onStart can still launch
        // work after the view is reattached.
        scope.coroutineContext.cancelChildren()
    }

    /**
     * One holder type serves both layouts; onBindViewHolder casts the binding according to the
     * view type.
     */
    class WallpaperViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    inner class WallpaperAdapter : RecyclerView.Adapter<WallpaperViewHolder>() {
        /**
         * View type of the trailing "more" item; wallpaper cards use 0.
         */
        private val moreViewType = 1
        /**
         * The grid has two spans; the span lookup set in init lets the "more" item fill the whole
         * row.
         */
        val layoutManager: GridLayoutManager = GridLayoutManager(context, 2)
        val itemDecoration: RecyclerView.ItemDecoration = FeedItemDecoration(this@LiveWallpaperFeedView)

        init {
            layoutManager.spanSizeLookup = FeedSpanSizeLookup(this@LiveWallpaperFeedView)
        }

        /**
         * View type 0 inflates a wallpaper card; any other value inflates the "more" text item.
         * Neither is attached to parent, because RecyclerView adds the view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperViewHolder {
            val viewholder: WallpaperViewHolder
            if (viewType == 0) {
                val binding: ThemeLatestViewItemBinding =
                    DataBindingUtil.inflate(
                        LayoutInflater.from(context),
                        R.layout.theme_latest_view_item, parent, false
                    )
                viewholder = WallpaperViewHolder(binding)
            } else {
                val binding: ThemeMoreItemBinding =
                    DataBindingUtil.inflate(
                        LayoutInflater.from(context),
                        R.layout.theme_more_item,
                        parent,
                        false
                    )
                viewholder = WallpaperViewHolder(binding)
            }
            return viewholder
        }

        override fun onBindViewHolder(holder: WallpaperViewHolder, position: Int) {
            val vh: WallpaperViewHolder = holder
            val viewType = getItemViewType(position)
            // wallpaperItems is indexed only for type 0, where position is below size.
            if (viewType == 0) {
                val binding = vh.binding as ThemeLatestViewItemBinding
                val lp = vh.itemView.layoutParams
                val item = wallpaperItems[position]
                com.bumptech.glide.Glide.with(context).load(item.getPreview())
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .apply(requestOptions)
                    .into(binding.previewImage)
                // The count shown is the stored count plus one when this device has liked the
                // wallpaper: a stored 7 that is liked shows 8.
                var likedCount = item.getLikeCount()
                if (LikeStore.isWallpaperLiked(context, item.getName())) {
                    likedCount++
                }
                binding.titleView.text = item.getName()
                binding.likeCountView.text = "${likedCount}"
                binding.likeIcon.setImageResource(if (LikeStore.isWallpaperLiked(context, item.getName())) 2131231654 else 2131231653)
                // The tag is made INVISIBLE, so it still takes its space, only when the app is
                // prime and the item is not; in every other case it shows.
                val hideBadge: Boolean = AppConfig.isPrime && !item.isPrime()
                binding.primeTag.visibility = if (hideBadge) View.INVISIBLE else View.VISIBLE
                binding.actionButton.visibility = View.VISIBLE
                // The listener gets this card's binding, the adapter and the position, along with
                // the item.
                binding.likeIcon.setOnClickListener(
                    ItemActionListener(
                        this@LiveWallpaperFeedView, item,
                        binding, this@WallpaperAdapter, position
                    )
                )
                binding.previewImage.setOnClickListener(ItemPreviewListener(this@LiveWallpaperFeedView, item))
            } else {
                val binding = vh.binding as ThemeMoreItemBinding
                // The "more" item only gets a click listener; its text comes from the layout.
                binding.textView.setOnClickListener(StoreActionClickListener(this@LiveWallpaperFeedView, 2))
            }
        }

        /**
         * With 5 wallpapers, positions 0 to 4 are cards and position 5 is "more".
         */
        override fun getItemViewType(position: Int): Int {
            if (position == wallpaperItems.size) {
                return moreViewType
            }
            return 0
        }

        /**
         * An empty list shows nothing at all, not even the "more" item; otherwise one extra slot
         * is counted for it.
         */
        override fun getItemCount(): Int {
            if (wallpaperItems.size == 0) {
                return 0;
            }
            return wallpaperItems.size + 1
        }

        // The trailing "more" item spans the whole row
        inner class FeedSpanSizeLookup(private val feedView: LiveWallpaperFeedView) :
            GridLayoutManager.SpanSizeLookup() {
            /**
             * With columnCount 2, the "more" item takes both spans and every card takes one.
             */
            override fun getSpanSize(position: Int): Int {
                if (position == feedView.wallpaperItems.size) {
                    return feedView.columnCount
                }
                return 1
            }
        }

        /**
         * Outer edges get the full itemSpacing and inner edges half of it, so the gap between the
         * two columns also adds up to one itemSpacing.
         */
        inner class FeedItemDecoration(private val feedView: LiveWallpaperFeedView) : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val pos = parent.getChildAdapterPosition(view)
                // The "more" item gets no offsets at all.
                if (pos == feedView.wallpaperItems.size) {
                    return
                }
                val offset = feedView.itemSpacing / 2
                // Even positions are the left column and odd positions the right. With itemSpacing
                // 16, position 0 gets left 16, top 0, right 8, bottom 8, and position 3 gets left
                // 8, top 8, right 16, bottom 8.
                when (pos % 2) {
                    0 -> {
                        outRect.set(
                            feedView.itemSpacing,
                            if (pos < feedView.columnCount) {
                                0
                            } else {
                                offset
                            },
                            offset, offset
                        )
                    }
                    else -> {
                        outRect.set(
                            offset,
                            if (pos < feedView.columnCount) {
                                0
                            } else {
                                offset
                            },
                            feedView.itemSpacing, offset
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Runs on an IO thread from onStart. It fills a local list from the config, picks up to 20
         * items at random, and hands them to the main thread through post.
         */
        fun loadWallpapers(feedView: LiveWallpaperFeedView) {
            val list = ArrayList<WallpaperItem>()
            val wallpaperItems = feedView.wallpaperItems
            // The list is cleared when the result is applied, so if parsing fails the view shows
            // nothing instead of stale items.
            try {
                // The returned value is parsed as JSON text. An exception here or in parseConfig
                // is printed, leaving list empty or only partly filled.
                val config = WallpaperConfigLoader.getConfigPath(feedView.context)
                val configJson = JSONObject(config)
                WallpaperConfigLoader.parseConfig(configJson, list, feedView.cardItems)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // An empty parse starts WallpaperConfigLoader. This call still adds nothing to the
            // list; the fetched config fills it when the loader is done.
            if (list.isEmpty()) {
                val task = WallpaperConfigLoader(feedView.context)
                task.setListener(object : WallpaperConfigLoader.LoadCallback {
                    override fun onLoaded(wallpapers: ArrayList<WallpaperItem>, categories: ArrayList<WallpaperCategory>) {
                        // The callback appends up to 20 shuffled wallpapers to the view's list and
                        // calls LiveWallpaperStartRefresh; it does not notify the adapter itself.
                        wallpaperItems.addAll(wallpapers.shuffled().take(20))
                        LiveWallpaperStartRefresh(feedView).refresh()
                    }

                    override fun onProgress(wallpapers: ArrayList<WallpaperItem>, categories: ArrayList<WallpaperCategory>) {
                    }
                })
                task.execute()
            }
            // Takes min(20, size) items from a shuffle: 35 parsed items give 20, 8 give all 8 in
            // random order, and 0 give an empty list.
            val size = list.size
            val r: List<WallpaperItem> = list.shuffled()
            val min = min(20, size)
            // The copy is needed because subList is only a view backed by r.
            val selected = ArrayList(r.subList(0, min))
            // The swap and the notify run together on the UI thread, so the adapter sees the new
            // size only together with its notification.
            feedView.post {
                wallpaperItems.clear()
                wallpaperItems.addAll(selected)
                feedView.adapter.notifyDataSetChanged()
            }
        }
    }
}
