/*
 * Shows one wallpaper in detail: a horizontal strip of previews on top, a pager of detail
 * fragments below it, and a pager of download buttons, all built from the same bean list so index
 * i means the same wallpaper in each. The list is the wallpaper passed in the intent plus up to
 * two others picked at random from AppInit.sWallpaperBeans. Scrolling the strip drives both pagers
 * through fake drags and setCurrentPage, using the position and fraction that computeCenterOffset
 * returns while it rescales the previews. A swipe on the detail pager moves the button pager and,
 * when the strip is at rest, scrolls the strip back to match. Tapping a preview or a button loads
 * the full image with Glide and a progress listener, then opens WallpaperSetActivity or sets the
 * wallpaper in the background.
 */
package com.welrovan.theme.store

import app.gallery.FragmentBundlePagerAdapter
import app.gallery.ProgressButtonAdapter
import app.gallery.WallpaperPreviewAdapter as WPHeaderPreviewAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.welrovan.theme.store.view.WallpaperDetailPositionBehavior
import com.welrovan.theme.store.view.WallpaperDetailScrollBehavior
import com.welrovan.theme.store.view.WallpaperPreviewItemView
import com.liveeffectlib.views.DownloadProgressButton
import app.databinding2.ThemeDetailLayoutBinding as WallpaperNewDetailActivityBinding
import decoration.PreviewItemDecoration
import image.ImageLoadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.ads.DownloadProgressListener
import app.ads.WallpaperProgressListener
import app.model2.WallpaperDataBean
import app.image.ProgressManager
import target.ImageViewTargetBuilder
import app.util.AppInit
import app.util.StatusBarHelper
import java.io.Serializable
import java.lang.ref.WeakReference

class WallpaperDetailPagerActivity : AppCompatActivity(), WPHeaderPreviewAdapter.PreviewClickListener,
    ProgressButtonAdapter.ItemClickListener {

    /**
     * Assigned in onCreate before the intent extra is checked, so it is set even when the activity
     * finishes at once.
     */
    lateinit var binding: WallpaperNewDetailActivityBinding
    lateinit var wpHeaderPreviewAdapter: WPHeaderPreviewAdapter
    lateinit var wpHeaderLayoutManager: LinearLayoutManager
    /**
     * The strip, the detail pager and the button pager are all built from this list, so beans[i]
     * is strip position i, detail page i and button page i.
     */
    lateinit var beans: ArrayList<WallpaperDataBean>
    lateinit var bottomDetailAdapter: FragmentBundlePagerAdapter
    /**
     * Horizontal helper over the strip's layout manager; computeCenterOffset returns null while it
     * is unset.
     */
    private var orientationHelper: OrientationHelper? = null
    lateinit var dm: DisplayMetrics
    lateinit var wallpaperDetailScrollBehavior: WallpaperDetailScrollBehavior
    /**
     * Absolute scroll of the detail pager in pixels, e.g. page 1 plus 120 px on a 1080 px wide
     * screen gives 1200; it is the base of the fake-drag distance in onScrolled.
     */
    var scrollOffset = 0
    private val allBeans: ArrayList<WallpaperDataBean> = ArrayList()
    val handler: Handler = MessageHandler(Looper.getMainLooper())
    /**
     * Read only by computeCenterOffset, whose end-of-list corrections apply only when it is false.
     */
    private var loopEnabled = true

    /**
     * Order matters: the content view, then the bean check, then the bean list, which every
     * adapter below needs, then the views, the behaviours and finally the listeners.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app draws the status bar background itself instead of using a translucent status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val w = getWindow()
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            androidx.core.widget.PlatformCalls.setTransparentStatusBar(w)
        }
        StatusBarHelper.setup(this)
        binding = DataBindingUtil.setContentView<ViewDataBinding>(
            this,
            R.layout.wallpaper_new_detail_activity,
        ) as WallpaperNewDetailActivityBinding
        // The screen needs a bean under "extra_bean", as Navigator.open puts it; without one it
        // finishes before any adapter or other lateinit field is set.
        val extras = getIntent().getExtras()
        var bean: Any? = null
        if (extras != null) {
            bean = extras["extra_bean"]
        }
        if (bean == null) {
            finish()
            return
        }
        dm = getResources().getDisplayMetrics()
        beans = ArrayList()
        beans.add(bean as WallpaperDataBean)
        // The passed bean comes first, then at most two from a shuffled copy of the shared list: 5
        // shared beans give 3 in all, 1 gives 2, and an empty list leaves just the passed one.
        val temp: ArrayList<WallpaperDataBean> = AppInit.sWallpaperBeans
        if (!temp.isEmpty()) {
            allBeans.addAll(temp)
        }
        if (!allBeans.isEmpty()) {
            val items = allBeans.shuffled() as ArrayList<WallpaperDataBean>
            beans.addAll(items.subList(0, Math.min(2, allBeans.size)))
        }
        wpHeaderPreviewAdapter = WPHeaderPreviewAdapter(this, beans)
        wpHeaderPreviewAdapter.setListener(this)
        binding.recyclerView.setAdapter(wpHeaderPreviewAdapter)
        wpHeaderLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.setLayoutManager(wpHeaderLayoutManager)
        // Orientation 0 is horizontal, matching the layout manager set just above.
        orientationHelper = OrientationHelper
            .createOrientationHelper(binding.recyclerView.getLayoutManager(), 0)
        // The snap helper makes a fling stop with one preview centred; stripPosition asks a fresh
        // PagerSnapper for that same view.
        PagerSnapper().attachToRecyclerView(binding.recyclerView)
        // Adds the decoration only when the strip has none, so it can't be stacked twice.
        if (binding.recyclerView.getItemDecorationCount() == 0) {
            val itemDecoration = PreviewItemDecoration()
            binding.recyclerView.addItemDecoration(itemDecoration)
        }
        binding.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER)
        binding.pager.setOverScrollMode(View.OVER_SCROLL_NEVER)
        // The button pager can't be swiped; it moves only by fake drag or by setCurrentPage.
        binding.secondPager.setUserInputEnabled(false)
        // ViewPager2's first child is the inner list that does the scrolling, so its overscroll
        // effect is turned off as well.
        val childAt = binding.pager.getChildAt(0)
        if (childAt is RecyclerView) {
            childAt.setOverScrollMode(View.OVER_SCROLL_NEVER)
        }
        // The strip's top padding grows by the sum of these three dimensions, moving the previews
        // down inside it.
        var topPad: Int = getResources().getDimensionPixelOffset(R.dimen.card_ad_top)
        topPad = topPad + getResources().getDimensionPixelOffset(R.dimen.theme_pager_top_marign)
        topPad = topPad + getResources().getDimensionPixelOffset(R.dimen.fab_size_normal)
        binding.recyclerView.setPadding(
            binding.recyclerView.getPaddingLeft(),
            binding.recyclerView.getPaddingTop() + topPad,
            binding.recyclerView.getPaddingRight(),
            binding.recyclerView.getPaddingBottom(),
        )
        // The scroll behaviour holds the detail pager through a weak reference, so it does not
        // keep the view alive.
        wallpaperDetailScrollBehavior = WallpaperDetailScrollBehavior(this, null)
        wallpaperDetailScrollBehavior.viewPagerWeak = WeakReference(binding.pager)
        val layoutParams = CoordinatorLayout.LayoutParams(binding.recyclerView.getLayoutParams()
        )
        layoutParams.setBehavior(wallpaperDetailScrollBehavior)
        binding.recyclerView.setLayoutParams(layoutParams)
        // The detail pager is made as tall as the default display's height minus card_ad_top, and
        // placed by WallpaperDetailPositionBehavior.
        val lps = CoordinatorLayout.LayoutParams(binding.pager.getLayoutParams())
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        windowManager.getDefaultDisplay().getSize(size)
        lps.height = size.y - getResources().getDimensionPixelOffset(R.dimen.card_ad_top)
        lps.setBehavior(WallpaperDetailPositionBehavior())
        binding.pager.setLayoutParams(lps)
        // One bundle per bean under "wallpaper_data", so detail page i shows beans[i].
        val arrayList = ArrayList<Bundle>()
        val count: Int = beans.size
        for (index in 0..<count) {
            val bundle = Bundle()
            bundle.putSerializable("wallpaper_data", beans[index])
            arrayList.add(bundle)
        }
        bottomDetailAdapter = FragmentBundlePagerAdapter(this, arrayList)
        binding.pager.setAdapter(bottomDetailAdapter)
        this.binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Acts only while the strip is moving and computeCenterOffset returns a result, so it
            // does nothing when there are fewer than two children or exactly two adapter items.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val computeCenterOffset = this@WallpaperDetailPagerActivity.computeCenterOffset(
                    ViewCompat.getLayoutDirection(
                        recyclerView,
                    ) == 0,
                )
                if (computeCenterOffset != null && recyclerView.getScrollState() != 0) {
                    // For example, fraction 0.25 on a 1080 px screen gives (0.25 - 1) * 1080 =
                    // -810.
                    val extraOffset = ((computeCenterOffset.second - 1.0f) * dm.widthPixels).toInt()
                    // Both pagers are pushed only while the button pager is already in a fake
                    // drag. With scrollOffset 1080, first position 1 and fraction 0.25, the
                    // distance is 1080 - 1080 - 810 = -810; in right-to-left layout (direction 1)
                    // it is negated.
                    if (binding.secondPager.isFakeDragging()) {
                        var dragDistance = scrollOffset - computeCenterOffset.first * dm.widthPixels + extraOffset
                        if (ViewCompat.getLayoutDirection(recyclerView) == 1) {
                            dragDistance = -dragDistance
                        }
                        if (!binding.pager.isFakeDragging()) {
                            binding.pager.beginFakeDrag()
                        }
                        binding.pager.fakeDragBy(dragDistance.toFloat())
                        if (!binding.secondPager.isFakeDragging()) {
                            binding.secondPager.beginFakeDrag()
                        }
                        binding.secondPager.fakeDragBy(dragDistance.toFloat())
                    }
                    // Pages switch to the next position once the fraction is below 2 / (2 *
                    // edgeMargin + previewWidth), e.g. 2 / 640 ≈ 0.0031 for margin 20 and width
                    // 600, and to the first visible position when the fraction is exactly ±1.
                    if (Math.abs(computeCenterOffset.second) < 2f / (wpHeaderPreviewAdapter.edgeMargin * 2 +
                            wpHeaderPreviewAdapter.previewWidth)
                    ) {
                        setCurrentPage(computeCenterOffset.first + 1)
                    } else if (Math.abs(computeCenterOffset.second) == 1.0f) {
                        setCurrentPage(computeCenterOffset.first)
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // At rest the pagers end their drag on the strip's centred preview.
                val centred = stripPosition()
                if (newState == RecyclerView.SCROLL_STATE_IDLE && centred != null) {
                    setCurrentPage(centred)
                    // setCurrentPage ends fake drags only when the index changes; these calls end
                    // them when the pagers were already on the centred index.
                    if (binding.pager.isFakeDragging()) binding.pager.endFakeDrag()
                    if (binding.secondPager.isFakeDragging()) binding.secondPager.endFakeDrag()
                }
            }
        })
        binding.pager.setOffscreenPageLimit(1)
        binding.secondPager.setOffscreenPageLimit(1)
        binding.pager
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    // Kept current so onScrolled can compute how far to fake-drag both pagers.
                    scrollOffset = (dm.widthPixels * position + positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    // A swipe on this pager brings the button, and the strip when it is at rest, to
                    // the same wallpaper, where the strip's snap would rest it.
                    setCurrentPage(position)
                    // Scrolling the strip only when it is idle and off position avoids fighting a
                    // user's scroll and stops strip and pager from re-triggering each other.
                    // Positions after 0 are offset by footerWidth minus half of itemGap.
                    if (binding.recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE && stripPosition() != position) {
                        wpHeaderLayoutManager.scrollToPositionWithOffset(position,
                            if (position == 0) 0 else (wpHeaderPreviewAdapter.footerWidth - wpHeaderPreviewAdapter.itemGap / 2f).toInt())
                    }
                }
            })
        this.binding.recyclerView.setOnTouchListener(PagerTouchListener(this))
        // The button pager gets an adapter over the same beans, so button i acts on beans[i].
        val buttonAdapter = ProgressButtonAdapter(this, beans)
        this.binding.secondPager.setAdapter(buttonAdapter)
        buttonAdapter.setListener(this)
    }

    /**
     * A preview whose image is loaded opens WallpaperSetActivity. Otherwise the full image is
     * loaded at Glide's original size, with the current drawable as placeholder so the preview
     * doesn't go blank, and a progress listener is registered under its uri; tapping it again
     * after the load opens the set screen.
     */
    public override fun onPreviewClick(item: WallpaperPreviewItemView) {
        if (item.isImageLoaded) {
            WallpaperSetActivity.start(
                this@WallpaperDetailPagerActivity,
                item.wallpaper,
            )
        } else {
            item.binding.progress.setVisibility(View.VISIBLE)
            item.binding.content.setVisibility(View.VISIBLE)
            Glide.with(this)
                .load(item.wallpaper!!.uri)
                .override(
                    Int.MIN_VALUE,
                    Int.MIN_VALUE,
                )
                .listener(WallpaperPreviewCallback(item)).placeholder(
                    item.binding.image.getDrawable(),
                ).into(
                    ImageViewTargetBuilder(
                        item.binding.image,
                    ).build(),
                )
            ProgressManager.registerListener(
                item.wallpaper!!.uri,
                WallpaperProgressListener(this, item),
            )
        }
    }

    /**
     * The button only acts when the strip holder at the same position is laid out; otherwise the
     * click is dropped without feedback.
     */
    public override fun onItemClick(position: Int, button: DownloadProgressButton) {
        val uri = beans[position].uri
        val findViewHolderForAdapterPosition: WPHeaderPreviewAdapter.PreviewHolder =
            binding.recyclerView.findViewHolderForAdapterPosition(
                position,
            ) as? WPHeaderPreviewAdapter.PreviewHolder ?: return
        val preview = findViewHolderForAdapterPosition.preview
        if (preview != null) {
            if (preview.isImageLoaded) {
                WallpaperSetActivity.start(
                    this@WallpaperDetailPagerActivity,
                    beans[position],
                )
            } else {
                // The progress listener is registered before Glide starts, so progress for this
                // uri reaches the button and the preview from the start.
                button.setState(1)
                preview.binding.progress.setVisibility(View.VISIBLE)
                ProgressManager.registerListener(uri, DownloadProgressListener(this, button, preview))
                Glide.with(this)
                    .load(uri)
                    .override(
                        Int.MIN_VALUE,
                        Int.MIN_VALUE,
                    )
                    .listener(
                        ImageLoadListener(
                            findViewHolderForAdapterPosition,
                            button,
                            this,
                            position,
                        ),
                    ).placeholder(
                        preview.binding.image.drawable,
                    ).into(
                        ImageViewTargetBuilder(
                            preview.binding.image,
                        ).build(),
                    )
            }
        }
    }

    /**
     * Completes a button-started load: it sets the wallpaper in the background and updates the
     * strip holder and the button for that position.
     */
    class ImageLoadListener(
        private val holder: WPHeaderPreviewAdapter.PreviewHolder,
        private val progressButton: DownloadProgressButton,
        private val activity: WallpaperDetailPagerActivity,
        private val position: Int
    ) : ImageLoadCallback<Drawable> {
        override fun onLoadCleared() {
            // no-op
        }

        override fun onResourceReady(resource: Drawable) {
            // Launched in GlobalScope on the IO dispatcher, so setting the wallpaper is not
            // cancelled when the activity is destroyed.
            GlobalScope.launch(Dispatchers.IO) {
                WallpaperBitmapSetter(resource, activity, position).setWallpaper()
            }
            var preview: View? = null
            if (holder.preview != null) {
                // Marking the preview loaded means later taps on it or its button open
                // WallpaperSetActivity instead of loading again.
                holder.preview!!.markImageLoaded()
            }
            if (holder.preview != null) {
                preview = holder.preview!!.binding.content
            }
            if (preview != null) {
                preview.setVisibility(View.GONE)
            }
            // The button is set to state 3 once the image is ready; onItemClick set it to state 1
            // when the load began.
            progressButton.setState(3)
        }
    }

    /** The wallpaper whose preview the strip's snap centres (its footer counts as the last one). */
    fun stripPosition(): Int? {
        // Returns null when the snap helper finds no view to centre, e.g. when the strip has no
        // children.
        val centred = PagerSnapper().findSnapView(wpHeaderLayoutManager) ?: return null
        // The footer counts as the last bean: with 3 beans a centred footer at position 3 gives 2.
        return Math.min(wpHeaderLayoutManager.getPosition(centred), beans.size - 1)
    }

    /**
     * Moves both pagers to the same index, ending any running fake drag first so the jump takes
     * over from it; a pager already on that index is left untouched.
     */
    fun setCurrentPage(currentItem: Int) {
        if (currentItem != binding.pager.currentItem) {
            if (binding.pager.isFakeDragging()) {
                binding.pager.endFakeDrag()
            }
            binding.pager.currentItem = (currentItem)
        }
        if (currentItem != binding.secondPager.currentItem) {
            if (binding.secondPager.isFakeDragging()) {
                binding.secondPager.endFakeDrag()
            }
            binding.secondPager.currentItem = (currentItem)
        }
    }

    // Scales the header previews by their distance to the center and returns the
    // first visible position together with its scroll fraction.
    fun computeCenterOffset(isLtr: Boolean): Pair<Int, Float>? {
        // Fewer than two laid-out previews means there is no fraction to compute, so the pagers
        // are not driven.
        if (binding.recyclerView.getChildCount() <= 1) {
            return null
        }
        val helper = orientationHelper
        if (helper != null) {
            val startAfterPadding = helper.startAfterPadding
            val center = helper.totalSpace / 2 + startAfterPadding
            // A single preview is reset to full size and gives (1, 0) without further scaling.
            if (wpHeaderPreviewAdapter.itemCount == 1) {
                val child = binding.recyclerView.getChildAt(0)
                child.setPivotX(wpHeaderPreviewAdapter.previewWidth.toFloat() / 2)
                child.setPivotY(wpHeaderPreviewAdapter.previewHeight.toFloat())
                child.setScaleX(1.0f)
                child.setScaleY(1.0f)
                return Pair(1, 0.0f)
            }
            // Exactly two adapter items skip scaling and return null.
            if (wpHeaderPreviewAdapter.itemCount != 2) {
                val firstVisible = wpHeaderLayoutManager.findFirstVisibleItemPosition()
                val displayMetrics = this.getResources().getDisplayMetrics()
                val childCount = binding.recyclerView.getChildCount()
                var offset = 0.0f
                var index = 0
                while (index < childCount) {
                    val child = binding.recyclerView.getChildAt(index)
                    val start = helper.getDecoratedStart(child).toFloat()
                    var childCenter = Math.floor(
                        (helper.getDecoratedMeasurement(child) / 2.0f + start).toDouble(),
                    ).toFloat().toInt()
                    // Only the first laid-out child sets the fraction; every child is rescaled
                    // below.
                    if (index == 0) {
                        var edge: Float
                        // Near the list start, the fraction is measured from edge toward half.
                        // With itemGap 20, edgeMargin 20, previewWidth 600 and footerWidth 100,
                        // half = 320 and edge = -240; a centre at 40 gives 280 / 560 = 0.5.
                        if (firstVisible == 0) {
                            val half = (wpHeaderPreviewAdapter.itemGap + wpHeaderPreviewAdapter.edgeMargin +
                                    wpHeaderPreviewAdapter.previewWidth) / 2.0f
                            edge = wpHeaderPreviewAdapter.footerWidth - wpHeaderPreviewAdapter.edgeMargin - half
                            if (isLtr) {
                                val position = childCenter.toFloat()
                                val distance = (position - edge) * 1.0f
                                offset = distance / (half - edge)
                                // Before the edge the divisor becomes 3 * edgeMargin +
                                // previewWidth, 660 with the numbers above, so the fraction turns
                                // negative there.
                                if (position < edge) {
                                    offset = distance / (wpHeaderPreviewAdapter.edgeMargin * 3 +
                                            wpHeaderPreviewAdapter.previewWidth)
                                } else if (!loopEnabled &&
                                    firstVisible == wpHeaderPreviewAdapter.itemCount - 3 &&
                                    !(offset > 0.0f)
                                ) {
                                    offset = 0.0f
                                }
                            } else {
                                // In right-to-left layout edge is mirrored about the screen width,
                                // and the fraction's sign flips past it.
                                val width = displayMetrics.widthPixels.toFloat()
                                val mirroredEdge = width - edge
                                val position = childCenter.toFloat()
                                offset = (position - mirroredEdge) / (width - half - mirroredEdge)
                                if (position > mirroredEdge) {
                                    offset = (mirroredEdge - position) / (wpHeaderPreviewAdapter.edgeMargin * 3 +
                                            wpHeaderPreviewAdapter.previewWidth)
                                }
                            }
                        } else {
                            // Elsewhere the fraction runs from edge to the screen centre; with
                            // footerWidth 100, edgeMargin 20 and previewWidth 600, edge = 80 - 320
                            // = -240, so on a 1080 px screen a centre at 150 gives 390 / 780 =
                            // 0.5.
                            val screenCenter = displayMetrics.widthPixels / 2
                            val footer = (wpHeaderPreviewAdapter.footerWidth - wpHeaderPreviewAdapter.edgeMargin).toFloat()
                            edge = footer - (wpHeaderPreviewAdapter.previewWidth +
                                    wpHeaderPreviewAdapter.edgeMargin * 2) / 2
                            if (binding.recyclerView.getChildCount() == 2 && !loopEnabled &&
                                firstVisible == wpHeaderPreviewAdapter.itemCount - 2
                            ) {
                                val lastStart = displayMetrics.widthPixels - wpHeaderPreviewAdapter.itemGap -
                                        wpHeaderPreviewAdapter.edgeMargin - wpHeaderPreviewAdapter.previewWidth
                                edge = (lastStart - (wpHeaderPreviewAdapter.previewWidth +
                                        wpHeaderPreviewAdapter.edgeMargin * 2) / 2).toFloat()
                            }
                            if (!isLtr) {
                                edge = displayMetrics.widthPixels - edge
                            }
                            offset = ((childCenter - edge).toDouble() / (screenCenter - edge).toDouble()).toFloat()
                        }
                        if (!loopEnabled && firstVisible == wpHeaderPreviewAdapter.itemCount - 3 && offset < 0.0f) {
                            val lastStart = displayMetrics.widthPixels - wpHeaderPreviewAdapter.itemGap -
                                    wpHeaderPreviewAdapter.edgeMargin - wpHeaderPreviewAdapter.previewWidth
                            val lastEdge = lastStart - (wpHeaderPreviewAdapter.previewWidth +
                                    wpHeaderPreviewAdapter.edgeMargin * 2) / 2
                            val ratio = ((wpHeaderPreviewAdapter.previewWidth +
                                    wpHeaderPreviewAdapter.edgeMargin * 2).toFloat() / 2 - lastEdge) /
                                    (displayMetrics.widthPixels / 2 - lastEdge) - 1.0f
                            offset = Math.abs(childCenter - edge) * ratio /
                                    (wpHeaderPreviewAdapter.footerWidth - wpHeaderPreviewAdapter.edgeMargin)
                        }
                    }
                    // The last adapter item's centre is taken from its start plus half its own
                    // width rather than its decorated size.
                    if (wpHeaderPreviewAdapter.itemCount == wpHeaderLayoutManager.getPosition(child) + 1) {
                        childCenter = helper.getDecoratedStart(child) + child.getWidth() / 2
                    }
                    // Scale falls linearly with distance from the strip centre: 0.9425 + 0.0575 *
                    // (1 - distance / center), e.g. distance 270 with center 540 gives about
                    // 0.971; anything farther than center stays at 0.9425.
                    val distance = Math.abs(childCenter - center).toFloat()
                    var scale: Float
                    // The first adapter item measures its distance against its own resting centre,
                    // so it is full size when scrolled fully to the start.
                    if (wpHeaderLayoutManager.getPosition(child) == 0) {
                        val firstCenter = Math.abs(center - helper.getDecoratedMeasurement(child) / 2)
                        scale = (1.0f - Math.abs(distance - firstCenter) / Math.abs(center - firstCenter)) *
                                0.0575f + 0.9425f
                    } else if (distance > center.toFloat()) {
                        scale = 0.9425f
                    } else {
                        scale = (1.0f - distance / center.toFloat()) * 0.057500005f + 0.9425f
                    }
                    // Every scale is clamped to the range 0.9425 to 1.
                    if (!(0.9425f < scale)) {
                        scale = 0.9425f
                    }
                    if (!(1.0f > scale)) {
                        scale = 1.0f
                    }
                    child.setScaleX(scale)
                    child.setScaleY(scale)
                    // The pivot sits at the bottom centre, so shrinking previews keep their bottom
                    // edge in place.
                    child.setPivotX((wpHeaderPreviewAdapter.previewWidth / 2).toFloat())
                    child.setPivotY(wpHeaderPreviewAdapter.previewHeight.toFloat())
                    index++
                }
                // Returns the first visible position with the fraction computed from the first
                // child.
                return Pair(firstVisible, offset)
            }
        }
        return null
    }

    /**
     * Clears Glide's memory cache and every ProgressManager listener, including those registered
     * by clicks on this screen.
     */
    protected override fun onDestroy() {
        super.onDestroy()
        Glide.get(this).clearMemory()
        ProgressManager.clearListeners()
    }

    /**
     * Glide requests pause while the activity is paused and resume in onResume.
     */
    protected override fun onPause() {
        super.onPause()
        Glide.with(this).pauseRequests()
    }

    protected override fun onResume() {
        super.onResume()
        Glide.with(this).resumeRequests()
    }

    /**
     * Passes each message to the base Handler; the activity's handler runs on the main looper.
     */
    internal class MessageHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    /**
     * Returns the base PagerSnapHelper's choice unchanged.
     */
    class PagerSnapper : PagerSnapHelper() {
        override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
            val snapView = super.findSnapView(layoutManager)
            return snapView
        }
    }

    object Navigator {

        @JvmStatic
        fun open(context: Context, beans: WallpaperDataBean) {
            val launchIntent = Intent(context, WallpaperDetailPagerActivity::class.java)
            launchIntent.putExtra("extra_bean", beans as Serializable)
            // runCatching swallows any exception from startActivity, so a failed launch does
            // nothing and reports nothing.
            runCatching {
                context.startActivity(launchIntent)
            }
        }
    }
}
