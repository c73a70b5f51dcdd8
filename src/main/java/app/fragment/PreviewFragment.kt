/*
 * Shows one wallpaper's like state, like count and name, taken from the fragment arguments, and
 * fills a two-column staggered grid with up to ten wallpapers that share at least one category tag
 * with it. onCreateView reads the "wallpaper_data" argument and wires the list and like icon. It
 * then filters a snapshot of AppInit.wallpapers on the IO dispatcher into tagResults. When that
 * job completes, a main-thread coroutine appends the results to wallpapers and refreshes the
 * adapter. The inner adapter reads wallpapers directly, and the fragment's MainScope, which runs
 * both coroutines, is cancelled in onDestroy.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ads.FavoriteClickListener2
import app.ads.SearchDefaultClickListener
import app.ads.WallpaperActionClickListener
import app.databinding2.CardImageBase
import app.databinding2.ListWithTitleBinding
import app.decoration.SpacingDecoration
import app.drawable2.RoundedRectDrawable as PlaceholderDrawable
import app.model2.WallpaperDataBean
import app.util.AppInit
import com.bumptech.glide.Glide
import com.welrovan.theme.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.collect.CollectionHelpers

/**
 * The CoroutineScope is delegated to MainScope, so the async and launch calls in onCreateView
 * belong to a scope that onDestroy cancels.
 */
class PreviewFragment : Fragment(), CoroutineScope by MainScope() {
    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Set from the arguments in onCreateView, so reading it before the first view creation throws
     * UninitializedPropertyAccessException.
     */
    lateinit var wallpaperData: WallpaperDataBean
    lateinit var binding: ListWithTitleBinding
    private val spacingDecoration = SpacingDecoration()
    /**
     * A fresh instance is made in each onCreateView, because a layout manager cannot be attached
     * to a second RecyclerView.
     */
    private var layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    /**
     * Backing list for the adapter; it is cleared in onCreateView and filled only from the
     * main-thread coroutine after the tag search.
     */
    val wallpapers = ArrayList<WallpaperDataBean>()
    val adapter = WallpaperAdapter()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireArguments throws if no arguments are set, and a missing key fails the cast to the
        // non-null type.
        wallpaperData = requireArguments().getSerializable("wallpaper_data") as WallpaperDataBean
        binding = DataBindingUtil.inflate(inflater, R.layout.list_with_title, container, false)
        // Clearing here keeps a recreated view from showing the previous search's items next to
        // the new ones.
        wallpapers.clear()
        binding.recyclerView.adapter = adapter
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addItemDecoration(spacingDecoration)
        //like
        wallpaperData.isLike = AppInit.isWallpaperLiked(context, wallpaperData.wallpaperName)
        binding.image.setImageResource(if (wallpaperData.isLike) R.drawable.ic_like_on else R.drawable.ic_like_off)
        binding.image.setOnClickListener(SearchDefaultClickListener(this@PreviewFragment, 1))
        binding.titleText.text = wallpaperData.likeNum.toString()
        binding.footerText.text = wallpaperData.wallpaperName
        //tags
        val allWallpaper = ArrayList(AppInit.wallpapers)
        // Fails on the calling thread before any background work starts if the previewed wallpaper
        // has no tag list.
        java.util.Objects.requireNonNull(wallpaperData.categoryTags)
        val tagResults = ArrayList<WallpaperDataBean>()
        async(Dispatchers.IO) {
            val wallpapersByTags = ArrayList<WallpaperDataBean>()
            for (wallpaperData in allWallpaper) {
                var isAdd = false
                // The loop variable shadows the field, so the qualified reference is the previewed
                // wallpaper. Because that wallpaper matches its own tags, it can appear among the
                // results.
                for (tag in this@PreviewFragment.wallpaperData.categoryTags) {
                    if (wallpaperData.categoryTags.contains(tag)) {
                        isAdd = true
                        break
                    }
                }
                if (isAdd) {
                    wallpapersByTags.add(wallpaperData)
                }
            }
            // For example, 25 matches give 10 random items, 4 matches give all 4 in shuffled
            // order, and 0 matches give an empty sublist.
            val size = Math.min(10, wallpapersByTags.size)
            tagResults.addAll(CollectionHelpers.shuffled(wallpapersByTags).subList(0, size))
        }.invokeOnCompletion {
            // Switches to the main thread before touching wallpapers and the adapter.
            launch(Dispatchers.Main) {
                java.util.Objects.requireNonNull(wallpapers)
                wallpapers.addAll(tagResults)
                adapter.notifyDataSetChanged()
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    /**
     * The binding is stored as ViewDataBinding, so onBindViewHolder casts it back to
     * CardImageBase.
     */
    class WallpaperViewHolder(binding: CardImageBase) :
        RecyclerView.ViewHolder(binding.root) {
        val binding: ViewDataBinding = binding
    }

    /**
     * Declared inner so that it reads the fragment's wallpapers list and context.
     */
    inner class WallpaperAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            val inflate = DataBindingUtil.inflate<CardImageBase>(
                LayoutInflater.from(context),
                R.layout.card_image, parent, false
            )
            return WallpaperViewHolder(inflate)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            // onCreateViewHolder only ever builds WallpaperViewHolder, so this cast holds for
            // every position.
            viewHolder as WallpaperViewHolder
            val wallpaperT = wallpapers[position]
            val binding = viewHolder.binding as CardImageBase
            binding.likeCount.text = "${wallpaperT.likeNum}"
            binding.overlay.visibility = if (wallpaperT.isFavorite) View.VISIBLE else View.GONE
            val thumbnail = binding.thumbnail
            // No Glide load starts for an empty thumbUri.
            if (wallpaperT.thumbUri.isNotEmpty()) {
                Glide.with(context!!).load(wallpaperT.thumbUri)
                    .placeholder(PlaceholderDrawable(thumbnail))
                    .into(
                        ApplyWallpaperTask(this@PreviewFragment, binding, thumbnail)
                            .create()
                    )
            }
            // Existing root params are wrapped so that their width and height are kept; if there
            // are none, both dimensions fall back to MATCH_PARENT.
            val rootParams = binding.root.layoutParams
            val layoutParams = if (rootParams != null) {
                StaggeredGridLayoutManager.LayoutParams(rootParams)
            } else {
                StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            binding.root.layoutParams = layoutParams
            thumbnail.setOnClickListener(
                WallpaperActionClickListener(this@PreviewFragment, wallpaperT, 1)
            )
            //like
            wallpaperT.isLike = AppInit.isWallpaperLiked(context, wallpaperT.wallpaperName)
            val icon = binding.likeIcon
            icon.setImageResource(if (wallpaperT.isLike) R.drawable.ic_like_on else R.drawable.ic_like_off)
            icon.setOnClickListener(
                FavoriteClickListener2(wallpaperT, binding, 1, this@PreviewFragment)
            )
        }

        override fun getItemCount(): Int {
            return wallpapers.size
        }
    }

}
