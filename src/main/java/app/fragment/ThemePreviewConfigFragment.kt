/*
 * Shows the theme preview's option panel and keeps a live preview in step with it. The panel holds
 * a paged grid of icon shapes, radio groups for stroke colour and the Fpp setting, and a seek bar
 * for content scale. Each control writes into the shared IconPackLoader held in themeConfig, then
 * calls updateThemeConfig, which re-renders every preview shortcut's badge on a background thread
 * and refreshes the preview grid on the UI thread. onCreate must run before any binding, because
 * both adapters size their cells from dm. onCreateView resolves themeConfig before it touches any
 * control.
 */
package app.fragment



import com.model.creative.launcher.R
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.launcher.ApplyClickListener
import app.databinding2.ItemBaseBinding
import app.databinding2.RadioButtonBinding
import app.databinding2.ThemeOptionsBinding
import app.launcher.ButtonClickListener
import app.model2.ShortcutBean
import shape.IconShape
import app.util.DeviceUtils
import app.util.IconPackLoader
import app.util.ThemeDataHelper
import com.welrovan.theme.store.ThemePreviewActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The fragment is its own coroutine scope, backed by MainScope, so launched jobs default to the
 * main dispatcher and all end when onDestroy cancels the scope.
 */
class ThemePreviewConfigFragment : Fragment(), CoroutineScope by MainScope(), RadioGroup.OnCheckedChangeListener {

    lateinit var binding: ThemeOptionsBinding
    /**
     * Nullable, yet every use dereferences it with !!, so it must be set before onCreateView
     * finishes; onCreateView takes it from the host activity unless it was already assigned.
     */
    var themeConfig: IconPackLoader? = null
    lateinit var adapter: ShapeAdapter
    /**
     * Shortcuts shown in the preview grid; also the lock that updateThemeConfig holds while
     * rewriting their badges.
     */
    val previewItems = ArrayList<ShortcutBean>()
    /**
     * Ordered shape choices; an index into this list is what selectedIndex and the pager's page
     * offsets refer to.
     */
    val shapeItems = ArrayList<ShapeItem>()
    private val shapeGridAdapter = ShapeGridAdapter()
    /**
     * With columnCount this gives 8 shape cells per pager page; columnCount is also the column
     * count of the preview grid.
     */
    val rowCount = 2// 2行
    val columnCount = 4// 4列

    var scale = 1f
    /**
     * Position in shapeItems whose radio button is checked when its cell is bound.
     */
    var selectedIndex = 0

    // 最后选中的RadioButton
    var selectedButton: CompoundButton? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here rather than in onCreateView because the adapters' bind code and the item
        // decoration all use it for cell sizes.
        dm = resources.displayMetrics
    }

    override fun onDestroy() {
        // Cancels pending updateThemeConfig jobs before the fragment is torn down.
        cancel()
        super.onDestroy()
    }

    lateinit var dm: DisplayMetrics
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?,
    ): View? {
        if (themeConfig == null)
            // The cast throws ClassCastException if the host activity is not a
            // ThemePreviewActivity.
            themeConfig = (activity as ThemePreviewActivity).getThemeConfig()
        binding = DataBindingUtil.inflate(inflater, 2131559008, container, false)
        var left = binding.contentLayout.paddingLeft
        // Only the top padding changes, to the status bar height, so the content starts below the
        // status bar; the other three sides keep their layout values.
        var top = DeviceUtils.getStatusBarHeight(activity)
        var right = binding.contentLayout.paddingRight
        var bottom = binding.contentLayout.paddingBottom
        binding.contentLayout.setPadding(left, top, right, bottom)
        // Cleared first so that recreating the view does not append the shared shortcut list a
        // second time.
        previewItems.clear()
        if (ThemePreviewActivity.getPreviewShortcuts().size > 0)
            previewItems.addAll(ThemePreviewActivity.getPreviewShortcuts())
        // Maps content scale to seek progress as scale*100-80, e.g. 1.0 gives 20 and 1.2 gives 40;
        // onStopTrackingTouch applies the inverse.
        var scale = ((themeConfig!!.getContentScale() * 100 - 80).toInt())
        binding.seekBar.progress = scale
        // Captured now and used further down to decide whether the shape-dependent controls are
        // re-enabled.
        var shape = themeConfig!!.getShape()
        adapter = ShapeAdapter(requireContext())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = adapter.layoutManager
        binding.recyclerView.addItemDecoration(adapter.itemDecoration)
        // Every shape-dependent control starts disabled; they are switched on again only when the
        // theme has a real shape.
        updateControlsEnabled("")
        binding.secondRadio.isChecked = true

        val themeLayers = themeConfig!!.layerSets
        shapeItems.clear()
        // Each theme layer set becomes an entry titled Theme1, Theme2 and so on, carrying its back
        // drawable. With no layer sets there is a single "Default Shape" entry with an empty key.
        // Either way the built-in shapes begin right after these entries.
        if (themeLayers.isNotEmpty()) {
            for (index in themeLayers.indices) {
                val item =
                    ShapeItem("Theme" + (index + 1), themeLayers.get(index).backDrawable)
                item.themeBean = themeLayers.get(index)
                shapeItems.add(item)
            }
        } else {
            shapeItems.add(
                ShapeItem(
                    "Default Shape",
                    2131231699,
                    ""
                )
            )
        }
        // Built-in shapes use a resource icon plus a key; the key is what gets compared with
        // ThemeDataHelper.iconShapeToName when the current selection is found.
        shapeItems.add(
            ShapeItem(
                getString(R.string.icon_shape_square),
                2131231468,
                "square"
            )
        )
        shapeItems.add(
            ShapeItem(
                getString(R.string.icon_shape_round),
                2131231402,
                "circle"
            )
        )
        shapeItems.add(
            ShapeItem(
                getString(R.string.icon_shape_squircle),
                2131231470,
                "squircle"
            )
        )
        shapeItems.add(
            ShapeItem(
                getString(R.string.icon_shape_rounded_square),
                2131231464,
                "round_square"
            )
        )
        shapeItems.add(
            ShapeItem(
                getString(R.string.icon_shape_teardrop),
                2131231483,
                "teardrop"
            )
        )
        shapeItems.add(
            ShapeItem(
                getString(R.string.icon_shape_hexagon),
                2131231446,
                "hexagon"
            )
        )
        shapeItems.add(ShapeItem(getString(R.string.icon_shape_4), 2131231380, "shape4"))
        shapeItems.add(ShapeItem(getString(R.string.icon_shape_amber), 2131231399, "amber"))
        shapeItems.add(ShapeItem(getString(R.string.icon_shape_stamp), 2131231476, "stamp"))
        shapeItems.add(
            ShapeItem(
                getString(R.string.icon_shape_octagon),
                2131231455,
                "octagon"
            )
        )
        shapeItems.add(
            ShapeItem(
                getString(R.string.icon_shape_lemon),
                2131231452,
                "lemon"
            )
        )
        shapeItems.add(ShapeItem(getString(R.string.icon_shape_hive), 2131231449, "hive"))
        shapeItems.add(
            ShapeItem(
                getString(R.string.icon_shape_round_pentagon),
                2131231458,
                "round_pentagon"
            )
        )
        shapeItems.add(
            ShapeItem(
                getString(R.string.icon_shape_round_rectangle),
                2131231461,
                "round_rectangle"
            )
        )
        shapeItems.add(
            ShapeItem(
                getString(R.string.icon_shape_heart),
                2131231442,
                "heart"
            )
        )
        shapeItems.add(ShapeItem(getString(R.string.icon_shape_star), 2131231479, "star"))
        shapeItems.add(ShapeItem(getString(R.string.icon_shape_1), 2131231353, "shape1"))
        shapeItems.add(ShapeItem(getString(R.string.icon_shape_2), 2131231374, "shape2"))
        shapeItems.add(ShapeItem(getString(R.string.icon_shape_3), 2131231377, "shape3"))
        shapeItems.add(ShapeItem(getString(R.string.icon_shape_5), 2131231383, "shape5"))
        shapeItems.add(ShapeItem(getString(R.string.icon_shape_6), 2131231387, "shape6"))
        shapeItems.add(ShapeItem(getString(R.string.icon_shape_7), 2131231390, "shape7"))
        shapeItems.add(ShapeItem(getString(R.string.icon_shape_8), 2131231393, "shape8"))
        shapeItems.add(ShapeItem(getString(R.string.icon_shape_9), 2131231396, "shape9"))
        shapeItems.add(ShapeItem(getString(R.string.icon_shape_10), 2131231354, "shape10"))
        shapeItems.add(ShapeItem(getString(R.string.icon_shape_11), 2131231357, "shape11"))
        shapeItems.add(ShapeItem(getString(R.string.icon_shape_12), 2131231360, "shape12"))
        shapeItems.add(ShapeItem(getString(R.string.icon_shape_13), 2131231363, "shape13"))
        shapeItems.add(ShapeItem(getString(R.string.icon_shape_14), 2131231366, "shape14"))
        shapeItems.add(ShapeItem(getString(R.string.icon_shape_15), 2131231369, "shape15"))
        // 判断选择哪个形状
        var ss = themeConfig!!.getShape()
        // A positive themeMatch, or no shape at all, selects a theme entry by themeMatch (0 is the
        // first entry). Otherwise the shape name is matched against the keys. Without a match,
        // selectedIndex keeps its current value, which is 0 the first time.
        if (themeConfig!!.themeMatch > 0 || (ss == null || ss == IconShape.NONE)) {
            selectedIndex = themeConfig!!.themeMatch
        } else if (ss != null) {
            var shapeName = ThemeDataHelper.iconShapeToName(ss)
            shapeItems.forEach {
                if (it.shapeKey == shapeName)
                    selectedIndex = shapeItems.indexOf(it)
            }
        }

        // Uses the top-level app.fragment.ShapeGridAdapter, not the inner class of the same name
        // below.
        binding.pager.adapter = app.fragment.ShapeGridAdapter(this)
        val pageSize = columnCount * rowCount
        val pageCount = Ref.IntRef()
        // Ceiling division: one default entry plus the 30 built-ins gives 31 items, 31/8 = 3 with
        // remainder 7, so 4 pages.
        pageCount.element = shapeItems.size / pageSize
        if (shapeItems.size % pageSize > 0)
            pageCount.element += 1
        // Adds one indicator image per page to tabLayout.
        for (index in 0 until pageCount.element) {
            val image = ImageView(activity)
            binding.tabLayout.addView(image)
            image.setImageResource(2131233026)
        }
        // The page count goes to the listener inside a mutable IntRef holder rather than as a
        // plain Int.
        binding.pager.registerOnPageChangeCallback(IndicatorPageListener(
                pageCount,
                this
            ))
        // Auto-fit stroke takes precedence over any colour value. After that, 0 maps to none, the
        // two fixed values map to radio_three and radio_four, and any other colour falls to
        // radio_five.
        var strokeColor = if (themeConfig!!.isStrokeAutoFit()) R.id.radio_six
        else if (themeConfig!!.strokeColor == 0) R.id.none
        else if (themeConfig!!.strokeColor == -1996488705) R.id.radio_three
        else if (themeConfig!!.strokeColor == -1) R.id.radio_four
        else R.id.radio_five
        // Checked before the listener is attached, so restoring the saved state does not trigger
        // onRadioIdSelected or a preview rebuild; the same order holds for groupTwo.
        binding.groupOne.check(strokeColor)

        (if (themeConfig!!.isAdapterAllFpp) binding.firstRadio else binding.secondRadio).isChecked =
            true
        binding.groupTwo.setOnCheckedChangeListener(this)
        binding.groupOne.setOnCheckedChangeListener { _, checkedId ->
            onRadioIdSelected(this, checkedId)
        }
        binding.radioThree.setOnClickListener(ButtonClickListener(this, 3))
        binding.image.setOnClickListener(ApplyClickListener(this, 2))
        // Re-enables the controls disabled earlier, but only for a real shape; a null shape or
        // IconShape.NONE leaves them off.
        if (shape != null && shape != IconShape.NONE) {
            updateControlsEnabled("hasShape")
        }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Nothing happens while dragging; the scale is applied only on release, so the preview
            // is rebuilt once per gesture.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // 拖动条进度改变的时候调用
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // 拖动条拖动开始的时候调用
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // 拖动条拖动停止的时候调用
                val contentScale = (seekBar.progress - 20) / 100f + 1f
                themeConfig!!.setContentScale(contentScale)
                updateThemeConfig()// 更新数据
            }
        })
        return binding.root
    }

    // 更新Fpp设置
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Ids other than radio_one and radio_two leave the Fpp flag as it is, but the preview is
        // still rebuilt.
        if (checkedId == R.id.radio_one) {
            themeConfig!!.setAdapterAllFpp(true)
        } else if (checkedId == R.id.radio_two) {
            themeConfig!!.setAdapterAllFpp(false)
        }
        updateThemeConfig()
    }

    // 有Shape时才启用Fpp适配等设置
    fun updateControlsEnabled(shapeString: String) {
        // Any non-empty string enables every listed control and an empty one disables them; the
        // callers here pass "" or "hasShape".
        if (shapeString.length > 0) {
            binding.groupTwo.setEnabled(true)
            binding.groupOne.setEnabled(true)
            binding.firstRadio.setEnabled(true)
            binding.secondRadio.setEnabled(true)
            binding.radioOne.setEnabled(true)
            binding.radioFive.setEnabled(true)
            binding.radioFour.setEnabled(true)
            binding.radioTwo.setEnabled(true)
            binding.radioThree.setEnabled(true)
            binding.subtitleText.setEnabled(true)
            binding.titleText.setEnabled(true)
        } else {
            binding.groupTwo.setEnabled(false)
            binding.groupOne.setEnabled(false)
            binding.firstRadio.setEnabled(false)
            binding.secondRadio.setEnabled(false)
            binding.radioOne.setEnabled(false)
            binding.radioFive.setEnabled(false)
            binding.radioFour.setEnabled(false)
            binding.radioTwo.setEnabled(false)
            binding.radioThree.setEnabled(false)
            binding.subtitleText.setEnabled(false)
            binding.titleText.setEnabled(false)
        }
    }

    fun updateThemeConfig() {
        // Runs on the IO dispatcher. Each preview item that has an icon gets its badge replaced by
        // the theme's drawable for its component, turned into a bitmap. Holding the previewItems
        // lock keeps two overlapping calls from rewriting the badges at once.
        launch(Dispatchers.IO) {
            synchronized(previewItems) {
                previewItems.forEach { item ->
                    val icon = item.icon
                    if (icon != null) {
                        // Items without an icon keep whatever badge they already had.
                        item.badge = DeviceUtils.drawableToBitmap(themeConfig!!.getDrawableForComponent(activity, BitmapDrawable(icon),item.title, item.component), activity)
                    }
                }
            }
        }.invokeOnCompletion {
            // invokeOnCompletion runs whether the job finished, failed or was cancelled; with no
            // attached activity the refresh is skipped.
            activity?.runOnUiThread(Runnable { adapter.notifyDataSetChanged() })
        }
    }

    /**
     * Binds a single page of shapeItems, chosen by pageIndex, with up to rowCount*columnCount
     * cells.
     */
    inner class ShapeGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // row * column
        override fun getItemCount(): Int {
            // The last page holds only the remainder, e.g. 31 items on pageIndex 3 gives min(8,
            // 31-24) = 7.
            return Math.min(
                rowCount * columnCount,
                shapeItems.size - rowCount * columnCount * pageIndex
            )
        }

        var pageIndex = 0

        override fun onCreateViewHolder(finalViewGroup: ViewGroup, pItemType: Int): RecyclerView.ViewHolder {
            var binding: RadioButtonBinding = DataBindingUtil.inflate(
                LayoutInflater.from(activity),
                2131558670, finalViewGroup, false
            )
            return PageItemViewHolder(binding)
        }

        override fun onBindViewHolder(finalViewHolder: RecyclerView.ViewHolder, itemIndex: Int) {
            var holder: PageItemViewHolder = finalViewHolder as PageItemViewHolder
            // 适配那些屏幕大小
            val itemParams = holder.itemView.layoutParams
            // Cell width is 90% of the screen split across the columns, and height is 1.1 times
            // that; on a 1080 px screen that is 243 by 267.
            val length = (dm.widthPixels * 0.9 / columnCount).toInt()
            itemParams.width = length
            itemParams.height = (length * 1.1f).toInt()
            holder.itemView.layoutParams = itemParams
            val pageOffset = rowCount * columnCount * pageIndex
            // Turns the in-page index into a position in shapeItems by adding the page offset.
            var position = pageOffset + itemIndex
            var item = shapeItems[position]
            val radioButton = holder.binding.radioButton
            radioButton.text = item!!.title
            // Remembers the checked button in selectedButton so the fragment can refer to it
            // later.
            if (position == selectedIndex) {
                holder.binding.radioButton.isChecked = true
                selectedButton = holder.binding.radioButton
            }
            // Icon fallback order: the entry's own drawable, then its resource id when that is
            // positive, then the launcher icon.
            var icon: Drawable? = item!!.icon
            if (icon == null) {
                if (item!!.iconResId > 0) {
                    icon = AppCompatResources.getDrawable(context!!, item!!.iconResId)
                }
                if (icon == null) {
                    icon = getResources().getDrawable(R.drawable.ic_launcher)
                }
            }
            // The icon is 45% of the cell width, e.g. 243 gives 109 px, drawn above the button
            // text.
            val length2 = (itemParams.width * 0.45).toInt()
            icon!!.setBounds(0, 0, length2, length2)
            holder.binding.radioButton.setCompoundDrawables(null, icon, null, null)
            holder.binding.radioButton.tag = item
            // The listener receives both the page offset and the in-page index, so it can tell
            // which shapeItems entry changed.
            holder.binding.radioButton.setOnCheckedChangeListener(
                ShapeCheckListener(
                    this, this@ThemePreviewConfigFragment,
                    pageOffset, itemIndex
                )
            )
        }
    }

    /**
     * One shape choice, built in one of two ways. Built-in shapes carry a resource id and a key.
     * Theme entries carry a drawable and an empty key, and onCreateView sets their themeBean.
     */
    class ShapeItem {
        val title: String?
        var icon: Drawable? = null
            private set
        var iconResId = 0
            private set
        val shapeKey: String?
        var themeBean: IconPackLoader.IconLayers? = null

        constructor(title: String?, iconResId: Int, shapeKey: String?) {
            this.title = title
            this.iconResId = iconResId
            this.shapeKey = shapeKey
        }

        constructor(title: String, icon: Drawable?) {
            this.title = title
            this.icon = icon
            this.shapeKey = ""
        }
    }

    /**
     * Lists previewItems in a vertical grid of columnCount columns; it is refreshed after each
     * updateThemeConfig run.
     */
    inner class ShapeAdapter(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val itemDecoration = ItemOffsetDecoration()

        inner class ItemOffsetDecoration : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val itemPosition = parent.getChildLayoutPosition(view)
                val space: Int = (dm.widthPixels * 0.1).toInt()
                // Only positions columnCount up to columnCount*rowCount-1 (4 to 7) get 10 px on
                // top and 10% of the screen width below; every other item gets no offset.
                if (itemPosition in columnCount until columnCount * rowCount)
                    outRect.set(0, 10, 0, space)
            }
        }

        /**
         * reverseLayout is true, so items are laid out from the bottom edge upward.
         */
        val layoutManager = GridLayoutManager(context, columnCount, GridLayoutManager.VERTICAL, true)

        override fun getItemCount(): Int {
            return previewItems.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ShapeViewHolder(DataBindingUtil.inflate(LayoutInflater.from(context), 2131559009, parent, false))
        }

        // 适配那些屏幕大小
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as ShapeViewHolder
            val itemParams = holder.itemView.layoutParams
            // Square cells, each 90% of the screen width divided by the column count.
            itemParams.width = (dm!!.widthPixels * 0.9 / columnCount).toInt()
            itemParams.height = itemParams.width
            holder.itemView.layoutParams = itemParams
            holder.binding.title.text = previewItems.get(position).title
            // Shows the re-rendered badge once there is one, and the original icon until then.
            holder.binding.icon.setImageBitmap(if(previewItems.get(position).badge != null) previewItems.get(position).badge else previewItems.get(position).icon)
        }
    }

    class ShapeViewHolder(val binding: ItemBaseBinding) : RecyclerView.ViewHolder(binding.root)
    class PageItemViewHolder(val binding: RadioButtonBinding) : RecyclerView.ViewHolder(binding.root)
    class PagerViewHolder(val recyclerView: RecyclerView) : RecyclerView.ViewHolder(recyclerView)

    companion object {
        const val ZERO = 0

        /**
         * Passes index to setStrokeColor and then rebuilds the preview.
         */
        fun setShapeIndex( fragment: ThemePreviewConfigFragment, index: Int) {
            fragment.themeConfig!!.setStrokeColor(index)
            fragment.updateThemeConfig()
        }

        /**
         * Maps a groupOne radio id to a stroke setting, matching the choice made in onCreateView.
         * Ids without a case, radio_five among them, return before the preview is rebuilt.
         */
        fun onRadioIdSelected(fragment: ThemePreviewConfigFragment, id: Int) {
            when (id) {
                androidx.appcompat.R.id.none -> fragment.themeConfig!!.setStrokeColor(0)
                R.id.radio_three -> fragment.themeConfig!!.setStrokeColor(-1996488705)
                R.id.radio_four -> fragment.themeConfig!!.setStrokeColor(-1)
                R.id.radio_six -> fragment.themeConfig!!.useDefaultStroke()
                else -> return
            }
            fragment.updateThemeConfig()
        }
    }

}
