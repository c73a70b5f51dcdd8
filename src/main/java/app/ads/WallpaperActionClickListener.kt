/*
 * Handles three click kinds by action code: refilling the search box from a history entry, opening
 * a wallpaper's detail pager from a preview fragment, and returning a chosen wallpaper title as an
 * activity result. target and extra are untyped and cast per branch.
 */
package app.ads

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.welrovan.theme.store.ThemeSearchMainActivity
import com.welrovan.theme.store.WallpaperDetailPagerActivity
import com.welrovan.toolboxlib.views.ToolboxWallpaperView
import app.model2.WallpaperDataBean
import app.fragment.PreviewFragment

/**
 * WallpaperActionClickListener - 壁纸操作点击监听器
 */
class WallpaperActionClickListener(
    val target: Any,
    val extra: Any,
    val action: Int
) : View.OnClickListener {
    companion object {
        const val SEARCH_HISTORY_CLICK = 0
        const val WALLPAPER_ITEM_CLICK = 1
    }

    override fun onClick(v: View?) {
        when (action) {
            SEARCH_HISTORY_CLICK -> {
                (target as ThemeSearchMainActivity).apply {
                    val textView = extra as TextView
                    binding.inputEdit.setText(textView.text)
                    // Setting the selection to the text length puts the cursor after the last
                    // character; for example, history text "sea" leaves it at index 3.
                    binding.inputEdit.setSelection(textView.text.length)
                    binding.inputEdit.requestFocus()
                }
            }
            WALLPAPER_ITEM_CLICK -> {
                (target as PreviewFragment).apply {
                    // context!! throws if the fragment is detached. When the application is a
                    // PrimeApp and the context is an Activity, a true result from
                    // showPrimeRateDialog returns from apply and skips opening the pager.
                    val appContext = context!!.applicationContext
                    if (appContext is PrimeApp && context is Activity) {
                        if (appContext.showPrimeRateDialog(context as Activity)) return@apply
                    }
                    WallpaperDetailPagerActivity.Navigator.open(context!!, extra as WallpaperDataBean)
                }
            }
            else -> {
                val item = target as ToolboxWallpaperView.WallpaperItem2
                val view = extra as ToolboxWallpaperView
                val intent = Intent()
                // The item's title goes back to the caller under "wallpaper_item" with RESULT_OK,
                // and then the hosting activity finishes.
                intent.putExtra("wallpaper_item", item.title)
                (view.context as Activity).setResult(Activity.RESULT_OK, intent)
                (view.context as Activity).finish()
            }
        }
    }
}
