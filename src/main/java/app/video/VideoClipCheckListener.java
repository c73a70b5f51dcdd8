/*
 * Passes each checked-state change of a compound button, together with the activity given at
 * construction, to the static VideoClipActivity.setClipChecked.
 */
package app.video;

import android.widget.CompoundButton;

import com.videoclip.VideoClipActivity;

public final class VideoClipCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final VideoClipActivity activity;

    public VideoClipCheckListener(VideoClipActivity videoClipActivity) {
        this.activity = videoClipActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        VideoClipActivity.setClipChecked(this.activity, isChecked);
    }
}
