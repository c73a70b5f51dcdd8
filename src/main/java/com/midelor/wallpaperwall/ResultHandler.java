/*
 * Turns the selector's result into copied image files off the main thread, then appends them to
 * the shared selection on the UI thread. It reads the URI list extra first and falls back to the
 * string path extra only when the URI branch is not taken. Any entry whose path already contains
 * wallpaper_image_ is skipped, so images already in the selection are not added twice. Every other
 * entry is copied with NetworkUtils.copyImage and kept only if a non-empty path comes back.
 */
package com.midelor.wallpaperwall;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.z_2;

import java.io.File;
import java.util.ArrayList;

import common.NetworkUtils;

final class ResultHandler implements Runnable {
    final Intent intent;
    final WallpaperWallPreviewActivity activity;

    ResultHandler(WallpaperWallPreviewActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // Collected here and published only inside the UI runnable, because the adapter reads
        // selectedPaths on the main thread.
        final ArrayList<String> added = new ArrayList<>();
        ArrayList<Uri> uris = intent.getParcelableArrayListExtra("select_result_uri");
        if (z_2.e(uris)) {
            int N = uris.size();
            for (int i = 0; i < N; i++) {
                Uri uri = uris.get(i);
                if (uri == null) continue;
                String path = uri.getPath();
                if (TextUtils.isEmpty(path) || !path.contains("wallpaper_image_")) {
                    path = NetworkUtils.copyImage(activity, uri);
                    if (!TextUtils.isEmpty(path)) {
                        added.add(path);
                    }
                }
            }
        } else {
            ArrayList<String> paths = intent.getStringArrayListExtra("select_result");
            if (z_2.e(paths)) {
                int N = paths.size();
                for (int i = 0; i < N; i++) {
                    // paths that already point to a copied wallpaper image are skipped
                    String path = paths.get(i);
                    if (TextUtils.isEmpty(path) || !path.contains("wallpaper_image_")) {
                        Uri uri = Uri.fromFile(new File(path));
                        path = NetworkUtils.copyImage(activity, uri);
                        if (!TextUtils.isEmpty(path)) {
                            added.add(path);
                        }
                    }
                }
            }
        }

        // Hides the container that onActivityResult showed before starting this task, then redraws
        // the count, the list and the texture.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.selectedPaths.addAll(added);
                activity.binding.container.setVisibility(View.GONE);
                activity.binding.hintText.setText(activity.getResources().getString(
                        R.string.wallpaper_wall_desc, activity.selectedPaths.size()));
                activity.adapter.notifyDataSetChanged();
                activity.binding.glSurface.getRenderer().invalidateTexture();
            }
        });
    }
}
