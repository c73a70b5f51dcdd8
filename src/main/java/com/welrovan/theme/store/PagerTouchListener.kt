/*
 * Watches touches on a view and forwards vertical drags to the wallpaper detail pager activity's
 * handler, without consuming any event. Each touch first puts the activity's second pager into
 * fake-drag mode if it is not already there. DOWN records the start point, MOVE measures against
 * it, and UP clears it.
 */
package com.welrovan.theme.store

import android.os.Message
import android.view.MotionEvent
import android.view.View
import kotlin.math.sqrt

class PagerTouchListener(
    private val activity: WallpaperDetailPagerActivity
) : View.OnTouchListener {

    private var downX = 0f
    private var downY = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (!activity.binding.secondPager.isFakeDragging) {
            activity.binding.secondPager.beginFakeDrag()
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val offsetX = event.x - downX
                val offsetY = event.y - downY
                val distance = sqrt((offsetX * offsetX + offsetY * offsetY).toDouble())

                if (distance >= 0) {
                    val canScrollVertically =
                        activity.binding.recyclerView.canScrollHorizontally(-1) ||
                        activity.binding.recyclerView.canScrollHorizontally(1)

                    // A message with what 1000 is sent 100 ms ahead only when the finger has moved
                    // vertically and the recycler view can scroll in neither horizontal direction.
                    // Pending ones are removed first, so a burst of moves delivers only the last
                    // message.
                    if (offsetY != 0f && !canScrollVertically) {
                        val message = Message.obtain(activity.handler)
                        message.what = 1000
                        message.obj = 1
                        activity.handler.removeMessages(1000)
                        activity.handler.sendMessageDelayed(message, 100)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                downX = 0f
                downY = 0f
            }
        }
        return false
    }
}
