/*
 * Handles a tap on an album row: stores the row's position as selected, redraws every row so the
 * old check mark hides, then passes the folder to the adapter's listener if one is set.
 */
package gallery;

import android.view.View;

import imagefolder.Folder;

final class AlbumClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;
    final AlbumAdapter.AlbumViewHolder holder;
    final Folder album;

    AlbumClickListener(AlbumAdapter adapter, AlbumAdapter.AlbumViewHolder holder, Folder album) {
        this.adapter = adapter;
        this.holder = holder;
        this.album = album;
    }

    @Override
    public final void onClick(View v) {
        // This is -1 (NO_POSITION) if the row is being removed, in which case no row shows the
        // check mark.
        int pos = this.holder.getAdapterPosition();
        AlbumAdapter albumAdapter = this.adapter;
        albumAdapter.selectedPosition = pos;
        albumAdapter.notifyDataSetChanged();
        AlbumAdapter.OnAlbumClickListener listener = this.adapter.listener;
        if (listener != null) {
            listener.onAlbumClick(this.album);
        }

    }
}
