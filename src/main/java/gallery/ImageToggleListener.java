/*
 * Toggles an image row in multi-tap mode. A selected image is removed; an unselected one whose Uri
 * is in selectedUris causes every selected image with that Uri to be removed; otherwise the image
 * is added, after clearing a single pick in replace mode or after a toast refusal once maxCount is
 * reached.
 */
package gallery;

import com.model.creative.launcher.R;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.gallery.imageselector.entry.Image;

final class ImageToggleListener implements View.OnClickListener {
    final ImageSelectAdapter adapter;
    final ImageSelectAdapter.ImageViewHolder viewHolder;
    final Image image;

    ImageToggleListener(ImageSelectAdapter adapter, Image image, ImageSelectAdapter.ImageViewHolder viewHolder) {
        this.adapter = adapter;
        this.image = image;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.selectedImages.contains(image)) {
            ImageSelectAdapter.removeSelected(adapter, image);
            ImageSelectAdapter.setCheckVisible(adapter, viewHolder, false);
        } else {
            if (adapter.selectedUris.contains(image.getUri())) {
                Uri uri = image.getUri();

                // Walks backwards so removing an entry does not shift the ones still to be
                // checked; each match hides the tapped row's mark.
                for (int i = adapter.selectedImages.size() - 1; i >= 0; --i) {
                    Image img = (Image)adapter.selectedImages.get(i);
                    if (img.getUri().equals(uri)) {
                        ImageSelectAdapter.removeSelected(adapter, img);
                        ImageSelectAdapter.setCheckVisible(adapter, viewHolder, false);
                        adapter.selectedUris.remove(uri);
                    }
                }
            } else {
                // Replace mode skips the limit: with one pick it is cleared and the new image
                // added, while with two picks clearSingleSelection does nothing and the new image
                // is added as a third.
                if (adapter.replaceOnSelect) {
                    ImageSelectAdapter.clearSingleSelection(adapter);
                } else if (adapter.maxCount > 0 && adapter.selectedImages.size() >= adapter.maxCount) {
                    Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.icon_theme_max_limit, new Object[]{adapter.maxCount}), Toast.LENGTH_SHORT).show();
                    return;
                }

                adapter.selectImage(image);
                ImageSelectAdapter.setCheckVisible(adapter, viewHolder, true);
            }

        }
    }
}
