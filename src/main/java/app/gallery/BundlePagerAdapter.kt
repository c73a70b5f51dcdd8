/*
 * Pages through argument bundles with ViewPager2, building one PreviewFragment per position with
 * that position's bundle as its arguments. Each fragment built is weakly recorded by position, and
 * the page count is the number of bundles copied at construction.
 */
package app.gallery

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.fragment.PreviewFragment
import java.lang.ref.WeakReference

abstract class BundlePagerAdapter<T : Fragment>(
    fragmentActivity: FragmentActivity,
    list: ArrayList<Bundle>
) : FragmentStateAdapter(fragmentActivity) {

    private val bundles = ArrayList<Bundle>()
    /**
     * A later createFragment for the same position overwrites the entry.
     */
    private val fragmentRefs = SparseArray<WeakReference<T>>()

    init {
        if (list.isNotEmpty()) {
            bundles.addAll(list)
        }
    }

    final override fun createFragment(position: Int): T {
        return PreviewFragment().apply {
            arguments = bundles[position]
            fragmentRefs.put(position, WeakReference(this as T))
        } as T
    }

    final override fun getItemCount(): Int = bundles.size
}
