/*
 * Single-tap selection for an image row: tapping an image that is already selected does nothing,
 * otherwise the image is added and its check mark shown.
 */
package gallery;

import com.model.creative.launcher.R;

import android.view.View;

import com.gallery.imageselector.entry.Image;


final class ImageClickListener implements View.OnClickListener {
    final ImageSelectAdapter adapter;
    final ImageSelectAdapter.ImageViewHolder viewHolder;
    final Image image;

    ImageClickListener(ImageSelectAdapter adapter, Image image, ImageSelectAdapter.ImageViewHolder viewHolder) {
        this.adapter = adapter;
        this.image = image;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.selectedImages.contains(image)) {
            return;
        }
        // With maxCount 1, the current pick is removed first so a tap swaps the selection: A
        // selected, tap B, and A is cleared while B is selected.
        if (adapter.maxCount == 1 && adapter.selectedImages.size() == 1) {
            ImageSelectAdapter.removeSelected(adapter, (Image)adapter.selectedImages.get(0));
        }

        // With maxCount 2 and two picks, a third tap only shows the toast; maxCount 0 or less
        // means no limit.
        if (adapter.maxCount > 0 && adapter.selectedImages.size() >= adapter.maxCount) {
            android.widget.Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.icon_theme_max_limit, new Object[]{adapter.maxCount}), android.widget.Toast.LENGTH_SHORT).show();
        } else {
            adapter.selectImage(image);
            ImageSelectAdapter.setCheckVisible(adapter, viewHolder, true);
        }

    }
}
