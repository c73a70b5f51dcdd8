package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import app.ads.ViewPagerAdapter
import com.welrovan.theme.R
import com.welrovan.theme.store.view.LiveWallpaperFeedView
import app.databinding2.TabPagerBaseBinding

import java.util.ArrayList

/**
 * Shows the live wallpaper feed as the single page of a tabbed pager.
 */
class LiveWallpaperFragment : BaseFragment() {

    lateinit var liveWallpaperFeed: LiveWallpaperFeedView

    lateinit var binding: TabPagerBaseBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.tab_pager_base, container, false)

        // The feed view is built in code with no attribute set, not inflated from a layout.
        liveWallpaperFeed = LiveWallpaperFeedView(requireContext(), null)

        val fristTitle: String = getString(R.string.fragment_wallpapers_title)
        // The first tab gets a listener object built by MixedHelper.
        val firstListener = android.support.v4.media.MixedHelper()
        binding.tabs.addTab(0, fristTitle, firstListener)
        // The second tab opens the live-wallpaper home (DIY editor, photo motion, video, mine and liked).
        binding.tabs.addTab(1, getString(R.string.live_home_tab)) {
            startActivity(android.content.Intent(requireContext(), app.wallpaper.ui.LiveWallpaperHomeActivity::class.java))
        }
        binding.tabs.updateTextColors(0)


        val mViewPager = binding.pager
        // The tabs are linked to the pager before its adapter is set; the feed is started before
        // it is added as a page.
        binding.tabs.attachToPager(mViewPager)

        liveWallpaperFeed.onStart()
        val pages = ArrayList<View>()
        pages.add(liveWallpaperFeed)
        val adapter = ViewPagerAdapter(pages)
        binding.pager.adapter = adapter
        // The shared layout's background view is hidden on this screen.
        binding.background.visibility = View.GONE
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }

    companion object {
        /** The feed is the only tab, so it is the one shown first. */
        const val DEFAULT_TAB = 0
    }
}
