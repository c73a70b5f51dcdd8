/*
 * Moves the theme detail fragment to its second tab on a ripple click.
 */
package app.fragment

import com.welrovan.theme.store.RippleView

class TabOneClickListener(val host: ThemeDetailFragment) : RippleView.RippleListener {


    override fun onRippleClick(v: RippleView) {

        host.selectTab(1)
    }
}
