/*
 * Builds a toolbox screen with two four-column grids of tool tiles, followed by stacked panels for
 * weather, themes and wallpapers, and hands the tapped tool's key back to the activity that
 * started it. onCreate fills the two item lists through the open init methods and wraps each list
 * in a ToolItemAdapter. It then adds the weather view and any theme or wallpaper panels to the
 * container. The theme and wallpaper panels read the companion's shared lists, and a
 * "theme_wallpaper_items_change" broadcast makes initThemeWallpaperData read them again, so code
 * that edits those lists should send that broadcast afterwards.
 */
package com.welrovan.toolboxlib

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.databinding.ToolbarListBinding
import app.databinding.ToolboxItemBinding
import app.util.ThemeDataHelper
import app.util2.ActivityLauncher
import com.welrovan.toolboxlib.views.ToolboxThemeView
import com.welrovan.toolboxlib.views.ToolboxWallpaperView
import com.welrovan.toolboxlib.views.ToolboxWeatherView
import com.welrovan.toolboxlib.views.ToolboxWrapView

/**
 * Toolbox screen listing app and phone management tools; the key of the chosen tool
 * is returned as the activity result.
 */
open class ToolboxActivity : AppCompatActivity() {

    /**
     * icon is a drawable resource id, and a value of zero or below gives a tile with no image. key
     * becomes the "toolbox_uri" result extra and may be null.
     */
    class AppItem(var icon: Int, val key: String?, val title: String)

    /**
     * A host that, while isChecked is set, lets only the last theme tile be picked.
     */
    interface ThemeItemClickListener {
        val isChecked: Boolean
    }

    interface ItemCondition {
        fun check(): Boolean
    }

    /**
     * Holds the icon, label and wrap view taken from the binding, so binding a tile needs no view
     * lookups.
     */
    class ToolItemViewHolder(binding: ToolboxItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val iconView: ImageView
        val titleView: TextView
        val wrapView: ToolboxWrapView

        init {
            iconView = binding.icon
            titleView = binding.label
            wrapView = binding.wrapView
        }
    }

    /**
     * Binds one list of AppItem to tiles. It keeps the list it was given rather than a copy, and
     * it keeps the activity so that a tap can set the result and finish that activity.
     */
    class ToolItemAdapter(
        private val activity: Activity,
        private val items: ArrayList<AppItem>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolItemViewHolder {
            val binding = DataBindingUtil.inflate<ToolboxItemBinding>(
                LayoutInflater.from(parent.context), R.layout.toolbox_item,
                parent, false
            )
            return ToolItemViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ToolItemViewHolder
            // Holders are recycled, so child views left in the wrap view from an earlier tile must
            // be cleared before reuse.
            viewHolder.wrapView.removeAllViews()
            viewHolder.titleView.text = items[position].title
            // The when has only an else branch, so every item takes the same path: a plain icon
            // with the wrap view hidden.
            when (items[position]) {
                else -> {
                    viewHolder.iconView.visibility = View.VISIBLE
                    viewHolder.wrapView.visibility = View.GONE
                    // Real resource ids are positive. For zero or below, the image is cleared
                    // instead, so a recycled tile cannot keep the previous tile's icon.
                    if (items[position].icon > 0) {
                        viewHolder.iconView.setImageResource(items[position].icon)
                    } else {
                        viewHolder.iconView.setImageBitmap(null)
                    }
                    (viewHolder.titleView.parent as View).setOnClickListener {
                        onItemClick(this, position)
                    }
                }
            }
        }

        /**
         * There is a single view type, so all tiles share the toolbox_item layout.
         */
        override fun getItemViewType(position: Int): Int {
            return 0
        }

        override fun getItemCount(): Int {
            return items.size
        }

        companion object {
            /** Returns the tapped tool's key to the caller and closes the toolbox. */
            @JvmStatic
            fun onItemClick(adapter: ToolItemAdapter, position: Int) {
                val intent = Intent()
                // If the key is null the extra is stored as null, and the caller still receives
                // RESULT_OK.
                intent.putExtra("toolbox_uri", adapter.items[position].key)
                adapter.activity.setResult(Activity.RESULT_OK, intent)
                adapter.activity.finish()
            }
        }
    }

    /**
     * Both lists are filled once in onCreate, and subclasses can override the init methods to
     * change which tiles appear.
     */
    val appManagerItems = ArrayList<AppItem>()
    val phoneManagerItems = ArrayList<AppItem>()
    /**
     * Each panel is created the first time its list is non-empty and is reused afterwards, so
     * repeated refreshes never add a second copy to the container.
     */
    private var themeView: ToolboxThemeView? = null
    private var wallpaperView: ToolboxWallpaperView? = null
    lateinit var binding: ToolbarListBinding
    /**
     * The receiver is kept in a field so that onDestroy can unregister the same instance.
     */
    private var receiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityLauncher.setFullscreenLayout(window)
        ThemeDataHelper.logEvent(this, "202302_toolbox_click_ad_popup")
        binding = DataBindingUtil.setContentView(this, R.layout.toolbox_lib_activity_layout)
        binding.toolbar.title = resources.getString(R.string.toolbox_title)
        initAppManagerItems()
        // A ToolboxViewHost application gets its hook after the app tools are listed but before
        // any adapter is built.
        if (application is ToolboxViewHost) {
            (application as ToolboxViewHost).addToolboxView()
        }
        val appManagerAdapter = ToolItemAdapter(this, appManagerItems)
        // Four columns per row: for example, the six app tools fill one row of four and then one
        // row of two.
        binding.list.layoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        binding.list.adapter = appManagerAdapter
        initPhoneManagerItems()
        val phoneManagerAdapter = ToolItemAdapter(this, phoneManagerItems)
        binding.secondaryList.layoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        binding.secondaryList.adapter = phoneManagerAdapter
        // The weather card leads the panels; tapping it opens the weather screen.
        binding.container.addView(ToolboxWeatherView(this, null))
        // This fills the panels once from the shared lists before the receiver exists. Changes
        // after this point arrive only through the broadcast.
        initThemeWallpaperData()
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                initThemeWallpaperData()
            }
        }
        registerReceiver(receiver, IntentFilter("theme_wallpaper_items_change"))
    }

    final override fun onDestroy() {
        super.onDestroy()
        // The shared theme and wallpaper lists stay filled for the next opened toolbox; the
        // launcher's start-up task refills them.
        // runCatching swallows the failure unregisterReceiver throws when the receiver was never
        // registered, for example if onCreate stopped before registering.
        runCatching {
            unregisterReceiver(receiver)
        }
        for (i in appManagerItems) {
        }
        for (i in phoneManagerItems) {
        }
    }

    /**
     * Each call appends to the list, so calling this method twice would show every tile twice. The
     * base version adds six tools in this fixed order.
     */
    open fun initAppManagerItems() {
        appManagerItems.add(
            AppItem(
                R.drawable.ic_toolbox_apps_manager, "apps_manager",
                resources.getString(R.string.tool_box_app_manager)
            )
        )
        appManagerItems.add(
            AppItem(
                R.drawable.ic_toolbox_launcher_edit, "launcher_edit_mode",
                resources.getString(R.string.tool_box_edit_screen)
            )
        )
        appManagerItems.add(
            AppItem(
                R.drawable.ic_toolbox_tidy_icons, "tidy_icons",
                resources.getString(R.string.tidy_icons)
            )
        )
        appManagerItems.add(
            AppItem(
                R.drawable.ic_toolbox_t9_search, "t9_search",
                resources.getString(R.string.tool_box_t9_search)
            )
        )
        appManagerItems.add(
            AppItem(
                R.drawable.ic_toolbox_hide_app, "hide_app",
                resources.getString(R.string.menu_hide_app)
            )
        )
        appManagerItems.add(
            AppItem(
                R.drawable.ic_toolbox_usage_data, "usage_data",
                resources.getString(R.string.tool_box_usage_data)
            )
        )
    }

    /**
     * The base version adds three phone tools. A subclass may override it, as it may the app tool
     * list.
     */
    open fun initPhoneManagerItems() {
        phoneManagerItems.add(
            AppItem(
                R.drawable.ic_toolbox_eyes_protection, "eye_protection",
                resources.getString(R.string.tool_box_eye_protection)
            )
        )
        phoneManagerItems.add(
            AppItem(
                R.drawable.ic_toolbox_quick_launch, "control_center",
                resources.getString(R.string.control_center)
            )
        )
        phoneManagerItems.add(
            AppItem(
                R.drawable.ic_toolbox_desktop_lock_switch, "desktop_lock_switch",
                resources.getString(R.string.tool_box_desktop_lock)
            )
        )
    }

    /**
     * Backing out skips onItemClick, so no result is set and the caller gets the default
     * RESULT_CANCELED.
     */
    final override fun onBackPressed() {
        if (application is ToolboxViewHost) {
            for (i in appManagerItems) {
            }
        }
        super.onBackPressed()
    }

    /**
     * The method copies each shared list first, so a panel receives a snapshot that later edits to
     * the companion lists do not change. When a list is empty, its existing panel is left
     * untouched rather than cleared or removed. For example, if the theme list was emptied before
     * the broadcast, the theme panel keeps showing its previous items.
     */
    fun initThemeWallpaperData() {
        val themeItems = ArrayList(themeItems)
        if (themeItems.isNotEmpty()) {
            if (themeView == null) {
                themeView = ToolboxThemeView(this, null)
                binding.container.addView(themeView)
            }
            // The view is non-null here because the branch above assigns it whenever it was null.
            themeView!!.setThemeItems(themeItems)
        }
        val wallpaperItems = ArrayList(wallpaperItems)
        if (wallpaperItems.isNotEmpty()) {
            if (wallpaperView == null) {
                wallpaperView = ToolboxWallpaperView(this, null)
                binding.container.addView(wallpaperView)
            }
            wallpaperView!!.setWallpaperItems(wallpaperItems)
        }
    }

    /**
     * These lists are shared by every ToolboxActivity in the process. They are read only through
     * the copies made in initThemeWallpaperData, so an open toolbox reflects an edit only after
     * the change broadcast.
     */
    companion object {
        @JvmField
        val themeItems = ArrayList<ToolboxThemeView.ThemeItem>()

        @JvmField
        val wallpaperItems = ArrayList<ToolboxWallpaperView.WallpaperItem2>()
    }
}
