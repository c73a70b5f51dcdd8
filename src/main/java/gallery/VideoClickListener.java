/*
 * Handles a tap on a video item of ImageAdapter. An unselected video whose file exists is marked
 * selected, its position is stored in pendingIndex and appended to history, and the row is
 * rebound. adapter.mode acts as the maximum count, with 0 or less meaning no limit, and with mode
 * 1 the earlier pick is replaced.
 */
package gallery;

import android.view.View;

import com.gallery.imageselector.entry.Image;


import java.io.File;

final class VideoClickListener implements View.OnClickListener {
    final ImageAdapter adapter;
    final Image video;
    final int position;

    VideoClickListener(ImageAdapter adapter, Image video, int position) {
        this.adapter = adapter;
        this.video = video;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (!video.isSelected()) {
            ImageAdapter adapter = this.adapter;
            Image image = (Image) adapter.images.get(this.position);
            File file = new File(image.getPath());
            // A missing file only shows a toast, and nothing is selected.
            if (!file.exists()) {
                android.widget.Toast.makeText(adapter.context, "File not found or invalid", android.widget.Toast.LENGTH_SHORT).show();
                return;
            }

            if (adapter.mode == 1 && adapter.selectedImages.size() == 1) {
                ImageAdapter.unselectImage(adapter, (Image)adapter.selectedImages.get(0));
            }

            // Example: with mode 3 and three picks, the tap shows "Already selected 3 videos";
            // with mode 0, the video is always selected.
            if (adapter.mode <= 0 || (adapter.selectedImages.size() < adapter.mode && !image.isSelected())) {
                adapter.pendingIndex = this.position;
                adapter.history.add(adapter.pendingIndex);
                image.setSelected(true);
                ImageAdapter.selectImage(adapter, image);
                adapter.notifyItemChanged(adapter.pendingIndex);
            } else if (!image.isSelected()) {
                android.widget.Toast.makeText(adapter.context, "Already selected " + adapter.mode + " videos", android.widget.Toast.LENGTH_SHORT).show();
            }
        }

    }
}
