/*
 * Grid adapter for picking images: binds a thumbnail and check mark per image and attaches click
 * listeners that add to or remove from selectedImages. singleTapMode picks ImageClickListener or
 * ImageToggleListener for the whole row, while CheckClickListener handles the select container.
 * maxCount caps the selection when above 0, and replaceOnSelect lets a toggle replace a single
 * earlier pick. The static helpers are called by those listeners; removeSelected and unselectImage
 * hide check marks directly through the RecyclerView given to setRecyclerView, and without one,
 * marks only change on the next bind.
 */
package gallery;

import com.model.creative.launcher.R;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;


import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.gallery.imageselector.entry.Image;

import java.util.ArrayList;

public final class ImageSelectAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * When true, ImageToggleListener clears a lone earlier pick instead of enforcing maxCount.
     */
    boolean replaceOnSelect;
    /**
     * 0 or less means no limit; 1 makes ImageClickListener swap picks instead of refusing.
     */
    int maxCount;
    /**
     * Kept in insertion order, so index 0 is the oldest pick; membership checks use Image.equals.
     */
    public ArrayList<Image> selectedImages;
    private boolean singleTapMode;
    /**
     * ImageToggleListener checks this list to drop every selected image that shares a tapped
     * image's Uri.
     */
    public ArrayList<Uri> selectedUris;
    private ArrayList<Image> images;
    private LayoutInflater inflater;
    private OnImageSelectedListener selectionListener;
    private OnSelectionChangeListener selectionChangeListener;
    private RecyclerView recyclerView;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageSelectAdapter.ImageViewHolder viewHolder = (ImageSelectAdapter.ImageViewHolder)holder;
        if (this.images != null && this.images.size() > 0) {
            Image image = (Image)this.images.get(position);
            RequestBuilder request;
            if (image.getUri() != null) {
                request = Glide.with(this.context).load(image.getUri());
            } else {
                request = Glide.with(this.context).load(image.getPath());
            }

            // Thumbnails are center-cropped to 250 by 250 and not animated, so a recycled cell
            // switches images without a fade.
            RequestBuilder thumbRequest = (RequestBuilder) request.skipMemoryCache(false).centerCrop().dontAnimate().override(250, 250);
            thumbRequest.into(viewHolder.thumbnail);
            // The check mark is derived from selectedImages on each bind, so notifyItemChanged
            // brings a row's mark back in line with the list.
            boolean isSelected = this.selectedImages.contains(image);
            int visibility = View.GONE;
            if (isSelected) {
                visibility = View.VISIBLE;
            }

            viewHolder.checkMark.setVisibility(visibility);
            // The row listener is chosen per bind; both kinds hold this holder so they can change
            // its check mark directly.
            if (this.singleTapMode) {
                viewHolder.itemView.setOnClickListener(new ImageClickListener(this, image, viewHolder));
            } else {
                viewHolder.itemView.setOnClickListener(new ImageToggleListener(this, image, viewHolder));
            }

            viewHolder.selectContainer.setOnClickListener(new CheckClickListener(this, image));
        }

    }

    @Override
    public final int getItemCount() {
        ArrayList<Image> imageList = this.images;
        return imageList == null ? 0 : imageList.size();
    }

    public final ArrayList<Image> getImages() {
        return this.images;
    }

    public final void setImages(ArrayList<Image> images) {
        this.images = images;
        this.notifyDataSetChanged();
    }

    /**
     * Appends without a duplicate check, since callers test contains first, then notifies with
     * selected true and the new count.
     */
    public final void selectImage(Image image) {
        this.selectedImages.add(image);
        OnImageSelectedListener selectionListener = this.selectionListener;
        if (selectionListener != null) {
            selectionListener.onImageSelected(image, true, this.selectedImages.size());
        }

    }

    /**
     * Removes the first matching entry from both lists and hides the mark of the visible row, but
     * unlike removeSelected it neither notifies the listener nor clears the Image's selected flag.
     */
    public final void unselectImage(Image image) {
        this.selectedImages.remove(image);
        this.selectedUris.remove(image.getUri());
        int index = this.images.indexOf(image);
        // The contains test keeps the mark visible if a duplicate entry is still selected.
        if (index >= 0 && !this.selectedImages.contains(image) && this.recyclerView != null) {
            for (int i = 0; i < this.recyclerView.getChildCount(); ++i) {
                if (this.recyclerView.getChildAdapterPosition(this.recyclerView.getChildAt(i)) == index) {
                    RecyclerView.ViewHolder childHolder = this.recyclerView.getChildViewHolder(this.recyclerView.getChildAt(i));
                    if (childHolder instanceof ImageSelectAdapter.ImageViewHolder) {
                        ((ImageSelectAdapter.ImageViewHolder)childHolder).checkMark.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    public final void setOnImageSelectedListener(OnImageSelectedListener listener) {
        this.selectionListener = listener;
    }

    public final void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.selectionChangeListener = listener;
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public ImageSelectAdapter(Context context, int maxCount, boolean replaceOnSelect, boolean singleTapMode) {
        this.selectedImages = new ArrayList<>();
        this.singleTapMode = true;
        this.selectedUris = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxCount = maxCount;
        this.replaceOnSelect = replaceOnSelect;
        this.singleTapMode = singleTapMode;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_image_select, parent, false);
        return new ImageSelectAdapter.ImageViewHolder(view);
    }

    /**
     * Removes the image, clears its flag and reports false with the remaining count; only a row
     * currently on screen has its mark hidden here, and off-screen rows pick up the change on
     * their next bind.
     */
    static void removeSelected(ImageSelectAdapter adapter, Image image) {
        adapter.selectedImages.remove(image);
        image.setSelected(false);
        OnImageSelectedListener listener = adapter.selectionListener;
        if (listener != null) {
            listener.onImageSelected(image, false, adapter.selectedImages.size());
        }

        int pos = adapter.images.indexOf(image);
        if (pos >= 0 && adapter.recyclerView != null) {
            int childCount = adapter.recyclerView.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                RecyclerView list = adapter.recyclerView;
                if (list.getChildAdapterPosition(list.getChildAt(i)) == pos) {
                    RecyclerView.ViewHolder viewHolder = list.getChildViewHolder(list.getChildAt(i));
                    if (viewHolder instanceof ImageSelectAdapter.ImageViewHolder) {
                        ((ImageSelectAdapter.ImageViewHolder)viewHolder).checkMark.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    static void setCheckVisible(ImageSelectAdapter adapter, ImageSelectAdapter.ImageViewHolder viewHolder, boolean visible) {
        int visibility;
        if (visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        viewHolder.checkMark.setVisibility(visibility);
    }

    /**
     * Acts only when exactly one image is selected and it is in images: it empties the selection
     * and rebinds that row. With two or more picks nothing happens, and no listener is notified.
     */
    static void clearSingleSelection(ImageSelectAdapter adapter) {
        if (adapter.images != null && adapter.selectedImages.size() == 1) {
            int index = adapter.images.indexOf(adapter.selectedImages.get(0));
            if (index != -1) {
                adapter.selectedImages.clear();
                adapter.notifyItemChanged(index);
            }

        }
    }

    /**
     * Same append as selectImage, but it reports to OnSelectionChangeListener instead of
     * OnImageSelectedListener.
     */
    static void addToSelected(ImageSelectAdapter adapter, Image image) {
        adapter.selectedImages.add(image);
        OnSelectionChangeListener listener = adapter.selectionChangeListener;
        if (listener != null) {
            listener.onSelectionChanged(image, adapter.selectedImages.size());
        }

    }

    static final class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView checkMark;
        ImageView thumbnail;
        LinearLayout selectContainer;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
            this.checkMark = (ImageView)itemView.findViewById(R.id.check_mark);
            this.checkMark = (ImageView)itemView.findViewById(2131362793);
            this.selectContainer = (LinearLayout)itemView.findViewById(R.id.lay_select_container);
        }
    }

    /**
     * selected is false on removal; selectedCount is the list size after the change.
     */
    public interface OnImageSelectedListener {
        void onImageSelected(Image image, boolean selected, int selectedCount);
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(Image image, int selectedCount);
    }
}
