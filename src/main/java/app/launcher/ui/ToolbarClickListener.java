/*
 * Routes a click to one of three static handlers, chosen by the kind given at construction,
 * passing the stored owner.
 */
package app.launcher.ui;

import android.view.KeyEvent;
import android.view.View;

import com.model.creative.notificationtoolbar.NotificationToolbarMoreActivity;
import com.videoclip.MainActivity;
import com.weather.widget.LiuDigtalClock;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public ToolbarClickListener(KeyEvent.Callback callback, int kind) {
        this.kind = kind;

        this.target = callback;
    }

    // kind selects which owner's click handler receives the click
    @Override
    public final void onClick(View view) {
        // The owner must be the type its kind expects or the cast throws ClassCastException; kind
        // 0 goes to NotificationToolbarMoreActivity, 1 to MainActivity and any other value to
        // LiuDigtalClock.
        switch (this.kind) {
            case 0:
                NotificationToolbarMoreActivity.finishActivity((NotificationToolbarMoreActivity) this.target);
                return;
            case 1:
                MainActivity.handleClick((MainActivity) this.target);
                return;
            default:
                LiuDigtalClock.handleClick((LiuDigtalClock) this.target);
        }
    }
}
