/*
 * Keeps the tab strip in step with a ViewPager2: on each page change, only the image child at the
 * new position, among the first pageCountRef.element children, is marked selected.
 */
package app.fragment

import android.widget.ImageView

import androidx.viewpager2.widget.ViewPager2

import kotlin.jvm.internal.Ref.IntRef

class IndicatorPageListener(private val pageCountRef: IntRef, private val fragment: ThemePreviewConfigFragment) : ViewPager2.OnPageChangeCallback() {


    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        for (i in 0 until pageCountRef.element) {
            val iv = fragment.binding.tabLayout.getChildAt(i) as ImageView
            iv.isSelected = i == position
        }
    }
}
