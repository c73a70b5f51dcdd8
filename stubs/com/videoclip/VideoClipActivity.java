/*
 * Stand-in for the video-clip module's clip screen (com.videoclip, a private library not in this
 * tree and not served by any repository), with only the members the launcher's listeners call.
 * Its click and check handlers do nothing here.
 */
package com.videoclip;

import androidx.appcompat.app.AppCompatActivity;

public class VideoClipActivity extends AppCompatActivity {
    public static final int VIDEO_REQUEST = 1;

    public static void handleClick(VideoClipActivity activity) {
    }

    public static void setClipChecked(VideoClipActivity activity, boolean checked) {
    }
}
