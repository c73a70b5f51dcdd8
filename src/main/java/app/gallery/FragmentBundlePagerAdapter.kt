/*
 * Fixes BundlePagerAdapter to PreviewFragment, the type its createFragment builds.
 */
package app.gallery

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.fragment.PreviewFragment

class FragmentBundlePagerAdapter(activity: FragmentActivity, list: ArrayList<Bundle>) :
    BundlePagerAdapter<PreviewFragment>(activity, list)
