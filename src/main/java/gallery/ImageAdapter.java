/*
 * Adapts a list of Image entries to a RecyclerView. Each row shows a Glide thumbnail, a mm:ss
 * duration for paths ending in .mp4, and a check mark when the Image's own selected flag is set.
 * Selection is tracked both in selectedImages and in each Image's flag; onBindViewHolder reads
 * only the flag. Each row's click goes to a VideoClickListener built with the adapter, the image
 * and its position. The static helpers change selectedImages and report the new count to the
 * OnSelectListener, and unselecting hides the mark on a visible row directly, which only happens
 * once setRecyclerView has been called.
 */
package gallery;

import com.model.creative.launcher.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallery.imageselector.entry.Image;

import java.util.ArrayList;

public final class ImageAdapter extends RecyclerView.Adapter {

    /**
     * May be null until setImages is called, and then the adapter reports zero rows.
     */
    ArrayList<Image> images;
    /**
     * Holds the chosen images in selection order. The listener gets its size after each change
     * made through the static helpers.
     */
    public ArrayList<Image> selectedImages = new ArrayList<>();
    int mode;
    int pendingIndex = -1;
    ArrayList history = new ArrayList();
    Context context;
    private RecyclerView recyclerView;
    private LayoutInflater inflater;
    private OnSelectListener listener;

    public ImageAdapter(Context context, int mode) {
        selectedImages.clear();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.mode = mode;
    }

    /**
     * Removes the image from the selection, clears its flag and reports the new count. It then
     * scans only the attached child views for the row at the image's adapter position. Rows off
     * screen pick up the cleared flag when they are bound again.
     */
    static void unselectImage(ImageAdapter adapter, Image image) {
        adapter.selectedImages.remove(image);
        image.setSelected(false);
        if (adapter.listener != null) {
            adapter.listener.onSelectionChanged(image, false, adapter.selectedImages.size());
        }
        int index = adapter.images.indexOf(image);
        if (index >= 0 && adapter.recyclerView != null) {
            // hide the check mark of the visible item showing this image
            for (int i = 0; i < adapter.recyclerView.getChildCount(); i++) {
                RecyclerView view = adapter.recyclerView;
                if (view.getChildAdapterPosition(view.getChildAt(i)) == index) {
                    RecyclerView.ViewHolder holder = view.getChildViewHolder(view.getChildAt(i));
                    if (holder instanceof ItemHolder) {
                        ((ItemHolder) holder).checkMark.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    static void selectImage(ImageAdapter adapter, Image image) {
        adapter.selectedImages.add(image);
        if (adapter.listener != null) {
            adapter.listener.onSelectionChanged(image, true, adapter.selectedImages.size());
        }
    }

    /**
     * Works like unselectImage but does not notify the listener. The contains check covers an
     * image listed twice: ArrayList.remove drops only the first copy, so the mark stays while
     * another copy remains selected.
     */
    public final void removeSelectedImage(Image image) {
        image.setSelected(false);
        selectedImages.remove(image);
        int index = images.indexOf(image);
        if (index >= 0 && !selectedImages.contains(image) && recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                RecyclerView view = recyclerView;
                if (view.getChildAdapterPosition(view.getChildAt(i)) == index) {
                    RecyclerView.ViewHolder holder = view.getChildViewHolder(view.getChildAt(i));
                    if (holder instanceof ItemHolder) {
                        ((ItemHolder) holder).checkMark.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    /**
     * Keeps the given list reference without copying and rebinds every row. selectedImages is left
     * unchanged.
     */
    public void setImages(ArrayList<Image> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_item_image, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder ViewHolder, int position) {
        // The cast assumes every holder came from onCreateViewHolder, which only creates
        // ItemHolder.
        ItemHolder itemHolder = (ItemHolder) ViewHolder;

        if (images == null || images.size() <= 0) {
            return;
        }

        final Image temp = images.get(position);
        // load a 200x200 thumbnail; load failures are ignored
        try {
            // A non-null Uri is preferred over the path. The Object cast gives both branches of
            // the conditional one type for load.
            com.bumptech.glide.Glide.with(context)
                    .load(temp.getUri() != null ? (Object) temp.getUri() : temp.getPath())
                    .centerCrop()
                    .dontAnimate()
                    .override(200, 200)
                    .into(itemHolder.thumbnail);
        } catch (Exception e) {
        }

        // Only the path suffix decides whether a duration is shown, and the test is
        // case-sensitive, so a path ending in .MP4 shows none.
        if (images.get(position).getPath().endsWith(".mp4")) {
            itemHolder.durationText.setVisibility(View.VISIBLE);
            TextView videoDurationTxt = itemHolder.durationText;

            String data = "";
            long durationMs = temp.getDuration();
            // Duration is in milliseconds: 125000 gives minute 2 and second 5, shown as 02:05.
            // Minutes are not wrapped at 60, so 3725000 shows 62:05.
            long minute = (durationMs / 1000) / 60;
            int second = (int) Math.floor((durationMs % 60000) / 1000);
            if (minute < 10) {
                data += "0";
            }
            data += minute + ":";
            if (second < 10) {
                data += "0";
            }
            data += second;
            videoDurationTxt.setText(data);
        } else {
            itemHolder.durationText.setVisibility(View.GONE);
        }

        // A new listener is created on each bind, so it carries this row's current image and
        // position.
        itemHolder.itemView.setOnClickListener(new VideoClickListener(this, temp, position));

        // The mark follows the Image's own flag, not membership in selectedImages.
        boolean isSelected = images.get(position).isSelected();
        itemHolder.checkMark.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setRecyclerView(RecyclerView mRecyclerView) {
        recyclerView = mRecyclerView;
    }

    public interface OnSelectListener {
        void onSelectionChanged(Image image, boolean select, int size);
    }

    /**
     * Caches the views that binding writes to. The check mark view is also the one unselecting
     * hides directly.
     */
    static final class ItemHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView checkMark;
        TextView durationText;

        public ItemHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail_view);
            ImageView imageBg = (ImageView) itemView.findViewById(R.id.bg);
            checkMark = (ImageView) itemView.findViewById(R.id.check_mark);
            durationText = (TextView) itemView.findViewById(R.id.duration_text_view);
        }
    }
}
