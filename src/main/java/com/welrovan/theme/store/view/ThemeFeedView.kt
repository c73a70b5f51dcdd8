/*
 * Shows a two-column grid of themes followed by one full-width "more" cell, inside a tab view that
 * is also its own coroutine scope. onStart and update both launch loadThemes, which rebuilds
 * themeDataList from the theme config JSON, then refresh the adapter when that job ends.
 * ThemeFeedAdapter binds each bean to a card and the extra last position to the "more" cell; its
 * span lookup and item decoration find that cell by comparing a position against
 * themeDataList.size. A scroll listener sums vertical scrolling so the floating button shows only
 * while the list sits at its top.
 */
package com.welrovan.theme.store.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.z_2
import com.bumptech.glide.Glide
import com.ironsource.OpenThemeClickListener
import com.welrovan.theme.R
import com.welrovan.theme.store.TabView
import com.welrovan.theme.store.config.ThemeConfigService
import app.fragment.NavigationClickListener
import app.drawable2.RoundedRectDrawable as PlaceholderDrawable
import app.util.ThemeDataHelper
import theme.feed.ThemeFavoriteListener as LikeClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.math.min
import prefs.ThemePrefs
import app.databinding2.ThemeFeedViewBinding
import app.databinding2.ThemeLatestViewItemBinding
import app.databinding2.TextOnlyBinding as ThemeMoreItemBinding
import app.ads.CategoryClickListener
import app.model2.ThemeDataBean

class ThemeFeedView : TabView, CoroutineScope {
    private val scope = MainScope()
    /**
     * Running sum of dy from onScrolled; nothing here resets it when the data reloads, so it
     * returns to 0 only when later scrolling cancels out all earlier movement.
     */
    private var scrollOffset: Int = 0
    /**
     * Backing list for the adapter; loadThemes clears and refills it, and the adapter reads its
     * size to place the footer.
     */
    private val themeDataList = ArrayList<ThemeDataBean>()
    private val adapter = ThemeFeedAdapter()
    /**
     * Column count the decoration uses to find the first row; it has to agree with the 2 given to
     * the GridLayoutManager and the 2 spans the footer takes.
     */
    private val spanCount = 2
    lateinit var binding: ThemeFeedViewBinding
    private val itemSpacing: Int
    private val floatingButton: ImageView

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = DataBindingUtil.inflate<ThemeFeedViewBinding>(LayoutInflater.from(context), R.layout.recycler_1, this, true)
        // Converted to pixels and truncated; the decoration gives outer edges this full amount and
        // inner gaps half of it.
        itemSpacing = context.getResources().getDimension(R.dimen.feed_card_radius).toInt()
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(adapter.layoutManager)
        binding.recyclerView.addItemDecoration(adapter.itemDecoration)
        LayoutInflater.from(context).inflate(R.layout.main_floating_button, this, true)
        floatingButton = findViewById<ImageView>(R.id.floating_button)!!
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                // Example: scrolling down 120 and then up 120 brings the sum back to 0 and shows
                // the button again; any other net offset hides it.
                floatingButton.visibility = if (scrollOffset == 0) View.VISIBLE else View.GONE
            }
        })
        floatingButton.setOnClickListener(CategoryClickListener(context, 1))
    }

    override fun onDetachScope() {
        // Cancels the MainScope job behind coroutineContext; a cancelled scope cannot restart, so
        // any later launch from onStart or update starts out already cancelled.
        cancel()
    }

    override fun onStart() {
        // loadThemes does not suspend, so the list is cleared and refilled in one run; the
        // completion handler fires after success or cancellation and then redraws every item.
        launch { loadThemes(this@ThemeFeedView) }.invokeOnCompletion { adapter.notifyDataSetChanged() }
    }

    override fun update() {
        // The same reload as onStart, so each call rebuilds the list from scratch instead of
        // appending to it.
        launch { loadThemes(this@ThemeFeedView) }.invokeOnCompletion { adapter.notifyDataSetChanged() }
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Holds either item binding as the base type; onBindViewHolder casts it back according to the
     * view type.
     */
    class ThemeViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    inner class ThemeFeedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val VIEW_TYPE_LATEST = 0
        private val VIEW_TYPE_MORE = 1
        /**
         * Two columns: each card takes one span and the footer takes both through
         * ThemeFeedSpanSizeLookup.
         */
        val layoutManager = GridLayoutManager(this@ThemeFeedView.getContext(), 2)
        val itemDecoration = ThemeFeedItemDecoration()

        init {
            layoutManager.setSpanSizeLookup(ThemeFeedSpanSizeLookup())
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder: ThemeViewHolder
            if (viewType == VIEW_TYPE_LATEST) {
                val themeLatestViewItemBinding = DataBindingUtil.inflate<ThemeLatestViewItemBinding>(LayoutInflater.from(getContext()), R.layout.theme_latest_view_item_2, parent, false)
                viewHolder = ThemeViewHolder(themeLatestViewItemBinding)
            } else {
                val latestSeeMoreBinding = DataBindingUtil.inflate<ThemeMoreItemBinding>(LayoutInflater.from(getContext()), R.layout.text_only_3, parent, false)
                viewHolder = ThemeViewHolder(latestSeeMoreBinding)
            }
            return viewHolder
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as ThemeViewHolder
            if (getItemViewType(position) == VIEW_TYPE_LATEST) {
                val itemBinding = holder.binding as ThemeLatestViewItemBinding
                val layoutParams = holder.itemView.getLayoutParams()
                val themeDataBean = themeDataList[position]
                if (themeDataBean.imgUrl != null) {
                    Glide.with(getContext()).load(themeDataBean.imgUrl).placeholder(PlaceholderDrawable(itemBinding.previewImage)).into(itemBinding.previewImage)
                } else {
                    Glide.with(getContext()).clear(itemBinding.previewImage)
                    itemBinding.previewImage.setImageDrawable(PlaceholderDrawable(itemBinding.previewImage))
                }
                var likeCount: Int
                itemBinding.primeTag.visibility = if (themeDataBean.isTestTheme) View.VISIBLE else View.GONE
                // Example: with a server count of 10, a stored 11 is shown as 11, while a stored
                // 13 or 9 is saved back as 10 and 10 is shown.
                likeCount = ThemePrefs.getLikeCount(getContext(), themeDataBean.themeLike, themeDataBean.themeName)
                // A stored count that is neither the server count nor one above it is reset to the server count
                if (likeCount - themeDataBean.themeLike != 0 && likeCount - themeDataBean.themeLike != 1) {
                    ThemePrefs.saveLikeCount(getContext(), themeDataBean.themeLike, themeDataBean.themeName)
                    likeCount = themeDataBean.themeLike
                }
                itemBinding.likeCountView.setText(Integer.toString(likeCount))
                val isLiked = ThemePrefs.isLiked(getContext(), themeDataBean.themeName)
                itemBinding.likeIcon.isSelected = isLiked
                itemBinding.likeIcon.setImageResource(if (ThemePrefs.isLiked(getContext(), themeDataBean.themeName)) R.drawable.ic_favorite_white_24dp else R.drawable.ic_favorite_border_white_24dp)
                itemBinding.titleView.setText(themeDataBean.themeName)
                var likeClick = LikeClickListener(this@ThemeFeedView, themeDataBean, itemBinding)
                itemBinding.actionButton.setOnClickListener(likeClick)
                itemBinding.getRoot().setOnClickListener(OpenThemeClickListener(this@ThemeFeedView, themeDataBean, 2))
            } else {
                var textOnlyBinding = holder.binding as ThemeMoreItemBinding
                // The footer only wires up navigation and shows no bean data.
                textOnlyBinding.textView.setOnClickListener(NavigationClickListener(this@ThemeFeedView, 1))
            }
        }

        override fun getItemCount(): Int {
            // One extra position for the footer, but none when the list is empty, so an empty feed
            // shows neither cards nor the footer; 20 themes give 21 items.
            return if (themeDataList.size == 0) 0 else themeDataList.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            // The footer is the position just past the last bean; every other position is a card.
            return if (position == themeDataList.size) {
                VIEW_TYPE_MORE
            } else VIEW_TYPE_LATEST
        }

        inner class ThemeFeedItemDecoration : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(rect, view, recyclerView, state)
                val childAdapterPosition = recyclerView.getChildAdapterPosition(view)
                // The footer gets no offsets. Even positions form the left column and odd ones the
                // right, which holds because every card before the footer takes one span. With
                // itemSpacing 16, position 0 gets left 16, top 0, right 8, bottom 8, and position
                // 3 gets 8, 8, 16, 8.
                if (childAdapterPosition != themeDataList.size) {
                    val div = itemSpacing / 2
                    if (childAdapterPosition % 2 == 0) {
                        rect.set(itemSpacing, if (childAdapterPosition < spanCount) 0 else div, div, div)
                    } else {
                        rect.set(div, if (childAdapterPosition < spanCount) 0 else div, itemSpacing, div)
                    }
                }
            }
        }

        inner class ThemeFeedSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

            override fun getSpanSize(position: Int): Int {
                return if (position == themeDataList.size) 2 else 1
            }
        }
    }

    companion object {

        /**
         * Keeps only themes whose first category_name entry is "latest", ignoring case, and whose
         * folder under themeRootDir does not exist. The three lists are copied into themeDataList
         * only after the loop, so a null config, a missing themes array or a JSONException or
         * ClassCastException part way through leaves the feed empty.
         */
        fun loadThemes(themeFeedView: ThemeFeedView) {
            themeFeedView.themeDataList.clear()
            val config = ThemeConfigService.readThemeConfig()
            var bean: ThemeDataBean
            val like = ArrayList<ThemeDataBean>()
            val moreLike = ArrayList<ThemeDataBean>()
            val rest = ArrayList<ThemeDataBean>()
            if (config != null) try {
                val themes = JSONObject(config).optJSONArray("themes")
                if (themes != null) {
                    var i = 0
                    while (i < themes.length()) {
                        val json = themes.get(i) as JSONObject
                        bean = ThemeDataBean()
                        bean.themeName = json.optString("theme_name")
                        bean.imgFilePath = ThemeDataHelper.themeRootDir
                        bean.themeId = json.optInt("theme_id")
                        bean.themeLike = json.optInt("theme_like")
                        bean.zipSize = json.optDouble("zip_size")
                        bean.isTestTheme = json.optInt("prime_tag") == 1
                        val previews = json.optJSONArray("theme_preview")
                        if (previews != null) {
                            var previewIndex = 0
                            while (previewIndex < previews.length()) {
                                bean.themePreviews.add(ThemePrefs.resolveUrl(previews.getString(previewIndex)))
                                previewIndex++
                            }
                        }
                        if (z_2.e(bean.themePreviews)) {
                            bean.imgUrl = bean.themePreviews[0]
                        }
                        // Entries from both tag_category and category_name go into categoryTags;
                        // only the first category_name entry also becomes categoryName, which the
                        // latest filter below checks.
                        val tags = json.optJSONArray("tag_category")
                        if (tags != null) {
                            for (tagIndex in 0 until tags.length()) {
                                bean.categoryTags.add(tags.get(tagIndex) as String)
                            }
                        }
                        val categories = json.optJSONArray("category_name")
                        if (categories != null) {
                            for (categoryIndex in 0 until categories.length()) {
                                bean.categoryTags.add(categories.get(categoryIndex) as String)
                                if (categoryIndex == 0) {
                                    bean.categoryName = categories.get(categoryIndex) as String
                                }
                            }
                        }
                        bean.imgZipUrl = ThemePrefs.resolveUrl(json.optString("zip_url"))
                        bean.isNewStyleTheme = true
                        bean.themePackageName = "com.welrovan.theme." + bean.themeName
                        // substring(19) removes the 19-character "com.welrovan.theme." prefix,
                        // leaving the theme name as the folder name. Only "latest" themes with no
                        // local folder are listed.
                        if (!File(bean.imgFilePath + bean.themePackageName.substring(19)).exists() && bean.categoryName.equals("latest", true)) {
                            like.add(bean)
                            // Keep at most six in the first list; evicted themes fill the next lists
                            if (like.size > 6) {
                                // Sorting by themeLike, highest first, and dropping the last entry
                                // evicts the least-liked of the seven, so like ends with the six
                                // most-liked themes. moreLike takes the first six evicted beans in
                                // eviction order rather than by likes, and rest takes all later
                                // ones.
                                like.sortWith(Comparator<ThemeDataBean> { o1, o2 -> o2.themeLike - o1.themeLike })
                                bean = like.removeAt(like.size - 1)
                                if (moreLike.size < 6) {
                                    moreLike.add(bean)
                                } else {
                                    rest.add(bean)
                                }
                            }
                        }
                        i++
                    }
                    themeFeedView.themeDataList.addAll(like)
                    themeFeedView.themeDataList.addAll(moreLike)
                    // like and moreLike together hold at most 12, so this adds between 0 and 20
                    // beans from the front of rest and caps the feed at 20. Example: 30 qualifying
                    // themes give 6 + 6 + 8 = 20, and 9 give 6 + 3 + 0.
                    themeFeedView.themeDataList.addAll(rest.subList(0, min(maxOf(1, 20 - themeFeedView.themeDataList.size), rest.size)))
                    // Shuffling drops the like-based order, so the three groups only decide which
                    // themes get in, not where they appear.
                    themeFeedView.themeDataList.shuffle()
                }
            } catch (e: JSONException) {
            } catch (e: ClassCastException) {
            }
        }
    }
}
