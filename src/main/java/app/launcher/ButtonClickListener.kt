/*
 * Routes a button click by holderType to one of five actions on the screen or widget passed as
 * target. The cases are: search, theme download or preview, like toggling, shape colour picking,
 * and any other value opening the weather screen for the clock. Each case casts target to its own
 * class, so the two values must agree.
 */
package app.launcher



import com.model.creative.launcher.R
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.fragment.ThemePreviewConfigFragment
import com.example.search.SearchActivity
import com.welrovan.theme.store.KKStoreTabHostActivity
import com.welrovan.theme.store.ThemeDetailActivity
import com.welrovan.theme.store.ThemePreviewActivity
import com.liveeffectlib.ui.ColorPickerDialog
import com.weather.widget.LiuDigtalClock
import com.weather.widget.WidgetWeatherActivity
import prefs.ThemePrefs

class ButtonClickListener(@JvmField val target: Any, @JvmField val holderType: Int): View.OnClickListener {

    override fun onClick(v: View) {
        when (holderType) {
            0 -> SearchActivity.onButtonClick(target as SearchActivity)
            1 -> {
                target as ThemeDetailActivity
                // A theme that is already downloaded skips the download and prime checks and goes
                // straight to its preview.
                if (!target.isThemeDownloaded) {
                    if (!target.dataBean.isTestTheme ||
                            KKStoreTabHostActivity.isPrimeUser(target)) { // prime themes send other users to the prime page
                        // Downloading starts only while the button reports state 0, so taps in any
                        // other state do nothing.
                        if (target.binding.downloadButton.getState() == 0) {
                            target.startDownload()
                        }
                    } else {
                        val primeActivity = Intent("com.welrovan.PrimeActivity").apply {
                            `package` = target.packageName
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        // If starting the prime activity throws, the theme is downloaded instead,
                        // so the tap still has an effect.
                        try {
                            target.startActivity(primeActivity)
                        } catch (e: Exception) {
                            target.startDownload()
                            e.printStackTrace()
                        }
                    }
                } else {
                    ThemePreviewActivity.ThemePreviewLauncher.invoke(target, target.dataBean)
                }
            }
            2 -> {
                target as ThemePreviewActivity
                // Flipping isLike first decides the branch. For example, 10 likes become 11 on
                // liking and drop back to 10 on unliking, and the icon and stored like list change
                // to match.
                target.dataBean.isLike = !target.dataBean.isLike
                if (target.dataBean.isLike) {
                    target.dataBean.themeLike++
                    target.binding.actionIcon.setImageResource(R.drawable.like)
                    ThemePrefs.addLike(target, target.dataBean)
                } else {
                    target.dataBean.themeLike--
                    target.binding.actionIcon.setImageResource(R.drawable.no_like)
                    ThemePrefs.removeLike(target, target.dataBean)
                }
                // Count and state are saved under the theme name after either branch, and the
                // shown number is then refreshed from the new count.
                ThemePrefs.saveLikeCount(target, target.dataBean.themeLike, target.dataBean.themeName)
                ThemePrefs.saveLikeState(target, target.dataBean.themeName, target.dataBean.isLike)
                target.binding.emptyText.text = target.dataBean.themeLike.toString()
            }
            3 -> {
                target as ThemePreviewConfigFragment
                val cdb = ColorPickerDialog()
                cdb.setStyle(R.style.TransparentDialogNoTitle,
                        R.style.TransparentDialogNoTitle)
                val args = Bundle()
                args.putInt("title_id", R.string.shape_color)
                args.putInt("columns", 4)
                args.putInt("size", 0)
                cdb.arguments = args
                cdb.setColors(Color.WHITE, ColorPickerDialog.colorChoices)
                cdb.show(target.requireActivity().fragmentManager, "colorDialog")
                // Whatever colour the dialog reports is passed, with the fragment, to
                // setShapeIndex.
                cdb.setOnColorSelectedListener { ThemePreviewConfigFragment.setShapeIndex(target, it) }
            }
            else -> {
                target as LiuDigtalClock
                WidgetWeatherActivity.launch(target.context)
                WidgetWeatherActivity.addListener(target)
            }
        }
    }
}
