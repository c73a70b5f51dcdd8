/*
 * Shows a theme's details as four tabbed pages in a ViewPager. TabPagerAdapter creates the page
 * views lazily into the shared pages list. Tab clicks call selectTab, which moves the pager and
 * recolors the tab labels. The fragment tracks the current theme package name from preferences. It
 * pushes a changed name into pages 0 and 3 on resume, forwards activity results to page 1, and
 * restarts tab views and reloads page 2 on start.
 */
package app.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.welrovan.theme.R
import com.welrovan.theme.store.KKStoreTabHostActivity
import com.welrovan.theme.store.MineIconPackView
import com.welrovan.theme.store.MineWallpaperView
import com.welrovan.theme.store.TabView
import com.liveeffectlib.wallpaper.MineWallpaperRecyclerView

import app.databinding2.TabBarBaseBinding
import prefs.ThemePrefs

import java.util.ArrayList

class ThemeDetailFragment : BaseFragment() {
    lateinit var binding: TabBarBaseBinding
    val pages = ArrayList<View?>()
    lateinit var themeName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The name is read before the view exists so that TabPagerAdapter can give it to pages 0
        // and 3 when it creates them.
        themeName = ThemePrefs.getThemePackageName(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.tab_bar_base, container, false)

        val fristTitle: String = getString(R.string.theme_detail_first)
        // Each tab's listener selects its own index: this one selects 0, and TabOne, TabTwo and
        // TabThree select 1, 2 and 3.
        val firstListener = TabRippleInsetsListener(this)
        binding.tabs.addTab(0, fristTitle, firstListener)

        val secondTitle: String = getString(R.string.theme_detail_second)
        val twoListener = TabOneClickListener(this)
        binding.tabs.addTab(1, secondTitle, twoListener)

        val thirdTitle: String = getString(R.string.theme_detail_third)
        val thirdListener = TabTwoClickListener(this)
        binding.tabs.addTab(2, thirdTitle, thirdListener)

        val fourTitle: String = getString(R.string.theme_detail_fourth)
        val fourListener = TabThreeClickListener(this)
        binding.tabs.addTab(3, fourTitle, fourListener)

        binding.secondIcon.visibility = View.GONE
        binding.firstIcon.visibility = View.GONE

        // Four null slots, one per tab, let the adapter build each page the first time it is
        // shown. Clearing first drops views left from an earlier view creation.
        pages.clear()
        if (pages.isEmpty()) {
        pages.add(null)
        pages.add(null)
        pages.add(null)
        pages.add(null)
        }
        binding.tabs.updateTextColors(0)

        val mViewPager = binding.pager
        binding.tabs.attachToPager(mViewPager)

        val adapter = TabPagerAdapter(this)
        binding.pager.adapter = adapter
        val listener = TabPageChangeListener(this)
        binding.pager.addOnPageChangeListener(listener)
        // The store host names the page to open (EXTRA_MINE_PAGE); the listener moves the tab strip.
        binding.pager.currentItem = arguments?.getInt(KKStoreTabHostActivity.EXTRA_MINE_PAGE, 0) ?: 0

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val newName = ThemePrefs.getThemePackageName(context)
        // Only a changed name is pushed, and only into pages already created; pages not yet built
        // read themeName when the adapter makes them.
        if (themeName != newName) {
            themeName = newName
            if (pages.size > 0 && pages[0] != null) (pages[0] as TabView?)!!.setCurrentPackage(
                themeName
            )
            if (pages.size > 3 && pages[3] != null) (pages[3] as MineIconPackView?)!!.setCurrentPackage(
                themeName
            )
        }
    }

    fun selectTab(position: Int) {
        binding.pager.setCurrentItem(position, true)
        binding.tabs.updateTextColors(position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (pages.size > 1 && pages[1] is MineWallpaperView) (pages[1] as MineWallpaperView?)!!.onActivityResult(
            requestCode, resultCode, intent
        )
    }

    override fun onStart() {
        super.onStart()
        // Pages stay null until they are first shown, so only TabViews that exist are restarted,
        // and page 2 is reloaded only when present.
        for (p in pages) {
            if (p is TabView) {
                p.onStart()
            }
        }
        pages.getOrNull(2)?.findViewById<MineWallpaperRecyclerView>(R.id.recyclerView)?.loadWallpapers()
    }
}
