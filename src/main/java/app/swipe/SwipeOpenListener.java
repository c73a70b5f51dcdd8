/*
 * Turns touches on the handle's container into open-control-center broadcasts, keeping state
 * between events in fields on the EdgeHandleView. A down event records the start X and arms the
 * handle. A move more than 80 pixels away horizontally broadcasts once and disarms it. An up event
 * broadcasts if tap-to-open is enabled and the handle is still armed. Both paths can vibrate
 * first, and each broadcast is limited to this app's own package.
 */
package app.swipe;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

final class SwipeOpenListener implements View.OnTouchListener {
    final EdgeHandleView handle;
    final Context context;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        EdgeHandleView handle = this.handle;
        if (!handle.enabled) {
            return false;
        }
        int action = event.getAction();
        switch(action) {
            case 0:
                //手指落下时
                handle.touchStartX = event.getX();
                event.getY();
                handle.swipeArmed = true;
                return true;
            case 1:
                //手指抬起时（允许点击打开时发送打开控制中心的广播）
                if (PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("pref_enable_touch_to_open", true) & this.handle.swipeArmed) {
                    if (PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("pref_enable_vibration", true)) {
                        view.setHapticFeedbackEnabled(true);
                        view.performHapticFeedback(0, 2);
                    }

                    // The action is built from the package name, so the receiver must match that
                    // exact string.
                    Intent intent = new Intent(this.context.getPackageName() + ".service_open_control_center");
                    intent.setPackage(this.context.getPackageName());
                    this.context.sendBroadcast(intent);
                }

                return false;
            case 2:
                //手指移动（水平滑动距离超过80 并且 滑动是允许的则发送打开控制中心的广播）
                //手指在EdgeHandleView上移动时
                float deltaX = event.getX() - this.handle.touchStartX;
                event.getY();
                // Example: a start X of 10 and a current X of 95 give deltaX 85, over 80. A
                // current X of -75 gives -85, which also passes because the absolute value is
                // used.
                if ((double)Math.abs(deltaX) > 80D & this.handle.swipeArmed) {
                    if (PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("pref_enable_vibration", true)) {
                        view.setHapticFeedbackEnabled(true);
                        view.performHapticFeedback(0, 2);
                    }

                    Intent intent = new Intent(this.context.getPackageName() + ".service_open_control_center");
                    intent.setPackage(this.context.getPackageName());
                    this.context.sendBroadcast(intent);
                    // Disarming stops later moves and the final up from broadcasting again in this
                    // gesture.
                    this.handle.swipeArmed = false;
                }
            default:
                return false;
        }
    }

    SwipeOpenListener(EdgeHandleView handle, Context context) {
        this.handle = handle;
        this.context = context;
    }
}
