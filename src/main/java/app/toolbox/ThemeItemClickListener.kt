/*
 * Handles a tap on one theme item. It returns the item's title as the theme_item extra with
 * RESULT_OK and finishes the host activity.
 */
package app.toolbox

import android.app.Activity
import android.content.Intent
import android.view.View
import com.welrovan.toolboxlib.ToolboxActivity
import com.welrovan.toolboxlib.views.ToolboxThemeView

class ThemeItemClickListener(
    val themeView: ToolboxThemeView,
    val position: Int,
    val bean: ToolboxThemeView.ThemeItem
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (themeView.context is ToolboxActivity.ThemeItemClickListener) {
            val i = themeView.themeItems.size - 1
            // When the host is a ThemeItemClickListener with isChecked set, only the last item
            // responds. With 4 items, only position 3 gets through.
            if (position != i && (themeView.context as ToolboxActivity.ThemeItemClickListener).isChecked) {
                return
            }
        }
        val intent = Intent()
        intent.putExtra("theme_item", bean.title)
        (themeView.context as Activity).setResult(Activity.RESULT_OK, intent)
        (themeView.context as Activity).finish()
    }
}
