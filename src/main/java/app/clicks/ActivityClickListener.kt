/*
 * One click listener class serves five screens. The type chooses which class the stored target is
 * cast to and what the click does: open the FAQ screen, switch a theme tab, clear a search box, or
 * leave an activity. Any type above 3 falls to the video clip case.
 */
package app.clicks

import android.content.Intent
import android.view.View
import com.example.feedback_client.FeedbackFAQActivity
import com.example.feedback_client.MainActivity
import com.welrovan.editlib.EditInfoActivity
import com.welrovan.theme.store.ThemeAdapter as ThemeListAdapter2
import com.welrovan.theme.store.ThemeSearchMainActivity
import com.videoclip.VideoClipActivity

class ActivityClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val context = target as MainActivity
                val tag = MainActivity.TAG
                context.startActivity(Intent(context, FeedbackFAQActivity::class.java))
            }
            1 -> {
                val activity = target as EditInfoActivity
                val editCode = EditInfoActivity.EDIT_CODE
                activity.finish()
            }
            2 -> {
                val activity = target as ThemeListAdapter2
                // The tab switch goes through the static switchToTab, with the adapter passed in.
                ThemeListAdapter2.switchToTab(activity)
            }
            3 -> {
                val activity = target as ThemeSearchMainActivity
                val searchCode = ThemeSearchMainActivity.SEARCH_CODE
                // The !! throws if the text is null. If the box has text, it is cleared, the clear
                // icon is hidden and the scroll view is shown again. Only a click on an already
                // empty box closes the screen.
                if (activity.binding.inputEdit.text!!.length > 0) {
                    activity.binding.inputEdit.setText("")
                    activity.binding.clearImage.visibility = View.GONE
                    activity.binding.scrollView.visibility = View.VISIBLE
                } else {
                    activity.finish()
                }
            }
            else -> {
                val activity = target as VideoClipActivity
                val videoRequest = VideoClipActivity.VIDEO_REQUEST
                // The click goes through onBackPressed rather than finish, so any back handling
                // the activity has still runs.
                activity.onBackPressed()
            }
        }
    }
}
