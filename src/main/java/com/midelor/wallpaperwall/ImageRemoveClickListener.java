/*
 * Handles the remove button on one wallpaper tile: deletes the image and its entry in the shared
 * selection, then refreshes the count text, the list row and the preview texture in that order.
 */
package com.midelor.wallpaperwall;

import android.view.View;

final class ImageRemoveClickListener implements View.OnClickListener {
    final WallpaperWallPreviewActivity.PreviewAdapter adapter;
    final String path;
    final WallpaperWallPreviewActivity.PreviewViewHolder holder;

    ImageRemoveClickListener(WallpaperWallPreviewActivity.PreviewAdapter adapter, String path,
            WallpaperWallPreviewActivity.PreviewViewHolder holder) {
        this.adapter = adapter;
        this.path = path;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        WallpaperWallPreviewActivity activity = adapter.activity;
        WallpaperWallPreviewActivity.deleteImage(activity, path);
        activity.binding.hintText.setText(activity.getResources().getString(
                R.string.wallpaper_wall_desc, activity.selectedPaths.size()));
        // The holder's live position is read here because earlier removals shift the tiles after
        // them.
        adapter.notifyItemRemoved(holder.getAdapterPosition());
        activity.binding.glSurface.getRenderer().invalidateTexture();
    }
}
