/*
 * One object serves two roles: as a ripple listener it moves the detail fragment to its first tab,
 * and as an insets listener it passes insets to the app bar's handler.
 */
package app.fragment

import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.welrovan.theme.store.RippleView
import com.welrovan.theme.store.view.ThemeAppBarLayout

// host is a ThemeDetailFragment for ripple clicks and a ThemeAppBarLayout for insets.
class TabRippleInsetsListener(val host: Any) : RippleView.RippleListener,
    OnApplyWindowInsetsListener {

    override fun onRippleClick(v: RippleView) {
        (host as ThemeDetailFragment).selectTab(0)
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        ThemeAppBarLayout.onApplyInsets(host as ThemeAppBarLayout, v, insets)
        // The insets are returned unchanged and are not consumed here.
        return insets
    }
}
