/*
 * Sends a click to a screen chosen by the action code, casting mTarget to the type that code
 * expects. Action 0 opens theme search from a ThemeFragment, 1 opens the store's theme tab from a
 * ThemeFeedView's context, 2 resets the home setting and closes the activity. 3 and any other
 * value hand the click to the target activity's own handler.
 */
package app.fragment

import android.view.View

import com.welrovan.theme.store.KKStoreTabHostActivity
import com.welrovan.theme.store.ThemeSearchMainActivity
import com.welrovan.theme.store.fragment.ThemeFragment
import com.welrovan.theme.store.view.ThemeFeedView
import com.midelor.launcherguide.HomeReset
import com.model.creative.launcher.guide.SetDefaultLauncherActivity
import com.model.creative.notificationtoolbar.NotificationToolbarMoreActivity
import com.videoclip.MainActivity

class NavigationClickListener(val mTarget: Any, val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> ThemeSearchMainActivity.ActivityLauncher.start((mTarget as ThemeFragment).activity!!, "theme")
            1 -> KKStoreTabHostActivity.start("THEME", (mTarget as ThemeFeedView).context, false, 0)
            2 -> {
                HomeReset.reset(mTarget as SetDefaultLauncherActivity)
                mTarget.finish()
            }


            3 -> NotificationToolbarMoreActivity.handleClick(mTarget as NotificationToolbarMoreActivity)

            else -> MainActivity.handleClick(mTarget as MainActivity)
        }
    }
}
