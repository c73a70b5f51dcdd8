/*
 * Supplies the four pages of the theme detail pager, creating each view only on its first request
 * and caching it in host.pages. Position 0 is a TabView set to the theme package, 1 a
 * MineWallpaperView, 2 a layout whose recycler loads wallpapers, and any higher position a
 * MineIconPackView tied to the theme package.
 */
package app.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.welrovan.theme.R
import com.welrovan.theme.store.MineIconPackView
import com.welrovan.theme.store.MineWallpaperView
import com.welrovan.theme.store.TabView
import com.liveeffectlib.wallpaper.MineWallpaperRecyclerView

class TabPagerAdapter(private val host: ThemeDetailFragment) :
    PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Each page is its own key, because instantiateItem returns the view itself.
        return view == `object`
    }

    override fun getCount(): Int {
        return host.pages.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view = host.pages[position]
        if (view == null) {
            when (position) {
                0 -> {
                    view = LayoutInflater.from(host.context).inflate(
                        R.layout.tab_view, container, false
                    )
                    val tabViewWallpaper = view as TabView
                    tabViewWallpaper.setCurrentPackage(host.themeName)
                    tabViewWallpaper.onCreate(null)
                    tabViewWallpaper.onStart()
                }

                1 -> {
                    view = MineWallpaperView(host.context, null)
                    view.onCreate(null)
                }

                2 -> {
                    view = LayoutInflater.from(host.context).inflate(
                        R.layout.tab_recycler_view, container, false
                    )
                    val recyclerView = view.findViewById<MineWallpaperRecyclerView>(R.id.recyclerView)!!
                    recyclerView.loadWallpapers()
                }

                else -> {
                    view = MineIconPackView(host.context)
                    view.setCurrentPackage(host.themeName)
                    view.initView(null)
                }
            }
            // Because the view is cached, a page removed in destroyItem is added back later as the
            // same view and keeps its state.
            host.pages[position] = view
        }
        container.addView(view)
        return view!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // This only detaches the view; the cached page stays in host.pages for reuse.
        container.removeView(host.pages[position])
    }
}
