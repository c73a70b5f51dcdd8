/*
 * Stand-in for the video-clip module's start screen (com.videoclip, a private library not in this
 * tree and not served by any repository), with only the member the launcher's toolbar and store
 * listeners call. Its click does nothing here.
 */
package com.videoclip;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    public static void handleClick(MainActivity activity) {
    }
}
