/*
 * Handles five click kinds chosen by an action code fixed at construction. Each branch casts the
 * untyped target to the type it needs to clear the search box, toggle a wallpaper like, finish an
 * activity or open the sidebar editor. A target of the wrong type for its action throws
 * ClassCastException.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.welrovan.theme.store.ThemeSearchMainActivity
import com.model.creative.launcher.guide.SetDefaultLauncherActivity
import com.model.creative.slidingmenu.custom.SidebarEditActivity
import com.model.creative.slidingmenu.lib.SidebarLayoutCustom
import app.fragment.PreviewFragment
import app.util.AppInit

/**
 * SearchDefaultClickListener - 搜索默认点击监听项
 */
class SearchDefaultClickListener(val target: Any, val action: Int) : View.OnClickListener {
    companion object {
        const val CLEAR_CLICK = 0
        const val LIKE_CLICK = 1
        const val BACK_CLICK = 2
        const val SET_DEFAULT_CLICK = 3
    }

    override fun onClick(v: View?) {
        when (action) {
            CLEAR_CLICK -> {
                (target as ThemeSearchMainActivity).apply {
                    binding.inputEdit.setText("")
                    binding.clearImage.visibility = View.GONE
                    binding.scrollView.visibility = View.VISIBLE
                }
            }
            LIKE_CLICK -> {
                (target as PreviewFragment).apply {
                    // isLike is read before it is flipped at the end, so the current state decides
                    // the direction. For example, likeNum 5 with isLike true becomes 4, and isLike
                    // becomes false.
                    if (wallpaperData.isLike) {
                        binding.image.setImageResource(2131231653)
                        AppInit.unlike(context, wallpaperData)
                        AppInit.updateLikeState(context, wallpaperData.wallpaperName, false)
                        wallpaperData.likeNum--
                    } else {
                        binding.image.setImageResource(2131231654)
                        AppInit.like(context, wallpaperData)
                        AppInit.updateLikeState(context, wallpaperData.wallpaperName, true)
                        wallpaperData.likeNum++
                    }
                    wallpaperData.isLike = !wallpaperData.isLike
                    // Refreshing the text after either branch keeps the shown count equal to
                    // likeNum.
                    binding.titleText.text = wallpaperData.likeNum.toString()
                }
            }
            // target is cast to Context and then to Activity, so a Context that is not an Activity
            // throws ClassCastException.
            BACK_CLICK -> {
                (target as Context).apply {
                    (this as Activity).finish()
                }
            }
            SET_DEFAULT_CLICK -> {
                (target as SetDefaultLauncherActivity).finish()
            }
            else -> {
                (target as SidebarLayoutCustom).apply {
                    // Any action code above 3 reaches here, so target must be a
                    // SidebarLayoutCustom, whose context starts SidebarEditActivity with isDark
                    // false.
                    val intent = Intent(context, SidebarEditActivity::class.java)
                    intent.putExtra("isDark", false)
                    context.startActivity(intent)
                }
            }
        }
    }
}
