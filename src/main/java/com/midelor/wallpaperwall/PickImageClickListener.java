/*
 * Opens the image selector from the add tile, capped at 50 picks, without cropping or select-all,
 * and seeded with the current selection; the result returns to the activity's onActivityResult
 * under request code 23815.
 */
package com.midelor.wallpaperwall;

import android.content.Intent;
import android.view.View;

import com.gallery.imageselector.ImageSelectorActivity;

import java.util.ArrayList;

final class PickImageClickListener implements View.OnClickListener {
    final WallpaperWallPreviewActivity.PreviewAdapter adapter;

    @Override
    public final void onClick(View v) {
        WallpaperWallPreviewActivity activity = adapter.activity;
        ArrayList<String> paths = activity.selectedPaths;
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra("max_select_count", 50);
        intent.putExtra("extra_fixed_number", false);
        intent.putExtra("extra_show_select_all", false);
        intent.putExtra("extra_enable_crop", false);
        // Passing the current paths lets the selector show them as already picked.
        intent.putStringArrayListExtra("extra_pre_selected_pictures", paths);
        activity.startActivityForResult(intent, 23815);
    }

    PickImageClickListener(WallpaperWallPreviewActivity.PreviewAdapter adapter) {
        this.adapter = adapter;
    }
}
