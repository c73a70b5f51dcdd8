/*
 * Handles taps on an image's select container. An already selected image is ignored; when maxCount
 * is above 0 and reached, a toast shows the limit; otherwise addToSelected appends the image and
 * notifies the selection-change listener. It leaves the check mark as it is.
 */
package gallery;

import com.model.creative.launcher.R;

import android.view.View;

import com.gallery.imageselector.entry.Image;


final class CheckClickListener implements View.OnClickListener {
    final ImageSelectAdapter adapter;
    final Image image;

    CheckClickListener(ImageSelectAdapter adapter, Image image) {
        this.adapter = adapter;
        this.image = image;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.selectedImages.contains(image)) return;
        if (adapter.maxCount > 0 && adapter.selectedImages.size() >= adapter.maxCount) {
            android.widget.Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.icon_theme_max_limit, new Object[]{adapter.maxCount}), android.widget.Toast.LENGTH_SHORT).show();
        } else {
            ImageSelectAdapter.addToSelected(adapter, image);
        }

    }
}
