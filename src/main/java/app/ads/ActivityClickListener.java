/*
 * Click listener that sends a tap to one of two static activity handlers, chosen by the integer
 * given at construction: 0 goes to ThemePreviewActivity.handleClick and any other value goes to
 * VideoClipActivity.handleClick.
 */
package app.ads;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.theme.store.ThemePreviewActivity;
import com.videoclip.VideoClipActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int mId;
    public final AppCompatActivity mActivity;
    public ActivityClickListener(AppCompatActivity activity, int index) {
        this.mId = index;
        mActivity = activity;
    }
    @Override
    public final void onClick(View paramView) { int msg = mId;
        AppCompatActivity mRef = mActivity;
        // The held activity is cast to the handler's class on each click, so an index that does
        // not match the activity throws ClassCastException.
        switch(msg){
        case 0:
            ThemePreviewActivity.handleClick((ThemePreviewActivity) mRef);
            break;
        default:
            VideoClipActivity.handleClick((VideoClipActivity) mRef);
        }
    }
}
