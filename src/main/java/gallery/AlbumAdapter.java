/*
 * Fills a RecyclerView with one row per image folder, showing its name, its image count, its first
 * image as a thumbnail and a check mark on the selected row. selectedPosition is shared with
 * AlbumClickListener, which updates it on a tap, redraws all rows and forwards the folder to the
 * listener set through setItemClickListener. useAltStrings picks between two sets of string
 * resources for the count and empty texts.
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


import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.gallery.imageselector.entry.Image;

import imagefolder.Folder;

import java.io.File;
import java.util.ArrayList;

public final class AlbumAdapter extends RecyclerView.Adapter {
    private ArrayList<Folder> albums;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first folder shows the check mark until a click changes it.
     */
    int selectedPosition;
    AlbumAdapter.OnAlbumClickListener listener;
    private boolean useAltStrings;

    public final void setItemClickListener(AlbumAdapter.OnAlbumClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        ArrayList<Folder> albumList = this.albums;
        // A null list shows no rows; onBindViewHolder relies on the list being non-null whenever
        // the count is above 0.
        return albumList == null ? 0 : albumList.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_album, parent, false);
        return new AlbumAdapter.AlbumViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        AlbumAdapter.AlbumViewHolder viewHolder = (AlbumAdapter.AlbumViewHolder) viewholder;
        Folder album = this.albums.get(position);
        ArrayList images = album.getImages();
        viewHolder.titleText.setText(album.getName());
        int visibility;
        if (this.selectedPosition == position)
            visibility = View.VISIBLE;
        else
            visibility = View.GONE;

        viewHolder.checkMark.setVisibility(visibility);
        if (images != null && !images.isEmpty()) {
            int stringId;
            // Exactly one image uses the singular resource, e.g. "1 " plus that string; any larger
            // count uses the plural one, e.g. "3 " plus it.
            if (images.size() == 1) {
                stringId = this.useAltStrings ? R.string.select_the_gallery_sort_one_pic : R.string.images_sort_one_pic;
                viewHolder.countText.setText(images.size() + " " + context.getResources().getString(stringId));
            } else {
                stringId = this.useAltStrings ? R.string.select_the_gallery_sort_pics : R.string.images_sort_pics;
                viewHolder.countText.setText(images.size() + " " + context.getResources().getString(stringId));
            }

            // The folder's first image is its cover; a Uri is loaded when present, otherwise the
            // file at its path.
            Image cover = (Image) images.get(0);
            RequestBuilder request = (RequestBuilder) ((RequestBuilder) (cover.getUri() != null
                    ? Glide.with(context).load(cover.getUri())
                    : Glide.with(context).load(new File(cover.getPath()))).skipMemoryCache(false));
            request.into(viewHolder.thumbnail);
        } else {
            int emptyStringId = this.useAltStrings ? R.string.sort_empty_pics : R.string.empty_pics;
            viewHolder.countText.setText(context.getResources().getString(emptyStringId));
            // Clearing the Glide request and the bitmap keeps a recycled row from showing the
            // previous folder's cover.
            Glide.with(context).clear(viewHolder.thumbnail);
            viewHolder.thumbnail.setImageBitmap(null);
        }

        // A new listener is created on each bind and holds the holder, so a click reads the row's
        // current adapter position rather than the bound one.
        viewHolder.itemView.setOnClickListener(new AlbumClickListener(this, viewHolder, album));
    }

    public AlbumAdapter(Context context, ArrayList<Folder> albums, boolean useAltStrings) {
        this.context = context;
        this.albums = albums;
        this.inflater = LayoutInflater.from(context);
        this.useAltStrings = useAltStrings;
    }

    static final class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView checkMark;
        TextView countText;
        ImageView thumbnail;
        TextView titleText;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            this.checkMark = (ImageView) itemView.findViewById(R.id.check_mark);
            this.titleText = (TextView) itemView.findViewById(R.id.album_title);
            this.countText = (TextView) itemView.findViewById(R.id.album_info);
        }
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(Folder folder);
    }
}
