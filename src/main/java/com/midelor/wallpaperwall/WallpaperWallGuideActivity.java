/*
 * Shows a guide layout whose confirm view, when tapped, starts WallpaperWallPreviewActivity and
 * then finishes this activity.
 */
package com.midelor.wallpaperwall;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.util2.ActivityLauncher;

public class WallpaperWallGuideActivity extends AppCompatActivity {

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131559070);
        ActivityLauncher.setFullscreenLayout(this.getWindow());
        ActivityLauncher.enableCutoutMode(this.getWindow());
        View viewById = findViewById(R.id.confirm);
        // If the layout lacks a confirm view, no listener is attached at all.
        if (viewById != null) {
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    int size = WallpaperWallPreviewActivity.DEFAULT_POSITION;
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(WallpaperWallGuideActivity.this, WallpaperWallPreviewActivity.class));
                    // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(0x10000000);
                    // A failed launch is swallowed here so that finish still runs.
                    try {
                        WallpaperWallGuideActivity.this.startActivity(intent);
                    } catch (Exception unused) {
                    }
                    // Finishing removes the guide from the back stack, so returning from the
                    // preview does not show it again.
                    WallpaperWallGuideActivity.this.finish();
                }
            });
        }
    }
}
