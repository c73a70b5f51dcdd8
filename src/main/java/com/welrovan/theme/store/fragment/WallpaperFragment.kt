/*
 * Hosts the wallpaper store tab: a one-page pager holding a wallpaper feed view, whose loading is
 * gated by the loadPending flag. onCreate requests a wallpaper config update and registers a
 * receiver for the online-wallpaper action, which stays registered until onDestroy. onCreateView
 * builds a fresh feed view and marks a load pending, and onStart refreshes the feed once per
 * pending load. Tab clicks and pager swipes both go through setCurrentPage, which keeps the pager
 * item and the tab colours in step.
 */
package com.welrovan.theme.store.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import app.ads.BroadcastClickListener
import app.ads.ViewPagerAdapter
import app.fragment.BaseFragment
import com.welrovan.theme.store.R
import com.welrovan.theme.store.config.WpaperConfigService
import com.welrovan.theme.store.view.WallpaperFeedView
import app.databinding2.PagerBaseBinding
import app.launcher.ApplyClickListener

/**
 * @see PagerBaseBinding
 */
class WallpaperFragment : BaseFragment(), ViewPager.OnPageChangeListener {
    lateinit var wallpaperFeedView: WallpaperFeedView
    lateinit var binding: PagerBaseBinding
    private var loadPending = true
    private val pageViews = ArrayList<View>()

    private var currentPage = 0

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        WpaperConfigService.requestConfigUpdate(context)

        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (TextUtils.equals(intent.action, "com.welrovan.theme_WALLPAPER_ONLINE_ACTION")) {
                    // The flag is set, the feed is refreshed at once, and then the flag is
                    // cleared. After a broadcast, loadPending therefore ends false and the next
                    // onStart skips its own refresh.
                    setLoadPending(true)
                    wallpaperFeedView.refresh()
                    setLoadPending(false)
                }
            }
        }
        context?.registerReceiver(receiver, IntentFilter("com.welrovan.theme_WALLPAPER_ONLINE_ACTION"))
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.pager_base,
            viewGroup,
            false
        )

        wallpaperFeedView = WallpaperFeedView(requireContext(), null)
        wallpaperFeedView.onCreate(null)
        // A new feed view has not been loaded yet, so the next onStart will refresh it.
        loadPending = true
        activity?.window?.setBackgroundDrawable(null)

        // Clearing first keeps a recreated view from stacking old feed views in the adapter's
        // list.
        pageViews.clear()
        pageViews.add(wallpaperFeedView)
        binding.tabs.addTab(
            DEFAULT_PAGE,
            getString(R.string.launcher_store)
        ) { selectFirstPage(this) }

        currentPage = DEFAULT_PAGE
        binding.pager.setAdapter(ViewPagerAdapter(pageViews))
        binding.pager.setCurrentItem(currentPage)
        binding.tabs.updateTextColors(currentPage)
        binding.pager.addOnPageChangeListener(this)
        binding.tabs.attachToPager(binding.pager)

        val packageName = context?.packageName
        // Only these four package names show the first icon and give it a click handler; otherwise
        // it stays as the layout sets it.
        if (packageName == "launcher.pie.launcher" || packageName == "launcher.mi.launcher"
            || packageName == "launcher.note10.launcher" || packageName == "launcher.d3d.launcher"
        ) {
            binding.firstIcon.setVisibility(View.VISIBLE)
            binding.firstIcon.setOnClickListener(BroadcastClickListener(packageName, this, 1))
        }

        binding.secondIcon.setOnClickListener(ApplyClickListener(this, 3))

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // requires the feed view to have been created
        wallpaperFeedView
        try {
            context?.unregisterReceiver(receiver)
        } catch (ignore: Exception) {
        }
    }

    /**
     * Required by the listener interface; only page selection matters here.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {
        setCurrentPage(position)
    }

    override fun onStart() {
        super.onStart()
        // requires the feed view to have been created
        wallpaperFeedView
        // For example, the first onStart after onCreateView sees true, refreshes and clears the
        // flag. A later return to the fragment skips the refresh unless setLoadPending(true) was
        // called in between.
        if (loadPending) {
            wallpaperFeedView.refresh()
            loadPending = false
        }
    }

    private fun setCurrentPage(page: Int) {
        // The check skips redundant updates when the pager reports the page already recorded, such
        // as right after a tab click has set it.
        if (currentPage != page) {
            currentPage = page
            binding.pager.setCurrentItem(currentPage)
            binding.tabs.updateTextColors(currentPage)
        }
    }

    fun setLoadPending(pending: Boolean) {
        loadPending = pending
    }

    companion object {
        const val DEFAULT_PAGE = 0

        fun selectFirstPage(fragment: WallpaperFragment) {
            fragment.setCurrentPage(DEFAULT_PAGE)
        }
    }

    lateinit var receiver: BroadcastReceiver
}
