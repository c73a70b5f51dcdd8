/*
 * Lets the user pick pictures from the device and hands them back to the caller. onCreate reads
 * the selection limit, backs a three-column grid with ImageSelectAdapter and asks MediaLoader for
 * the folders. When the folders arrive, the grid shows the first folder and an album list switches
 * it to other folders. The confirm button turns the adapter's selectedImages into two parallel
 * lists, paths and uris in the same order, and returns them with RESULT_OK.
 */
package com.gallery.imageselector;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallery.imageselector.entry.Image;

import java.util.ArrayList;

import gallery.AlbumAdapter;
import gallery.ImageSelectAdapter;
import imagefolder.Folder;
import media.loader.MediaLoader;

/**
 * Picks up to max_select_count pictures of the device. The result carries the picked pictures as
 * paths (select_result) and as content uris (select_result_uri).
 */
public class ImageSelectorActivity extends AppCompatActivity {
    public static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";
    public static final String SELECT_RESULT = "select_result";
    public static final String SELECT_RESULT_URI = "select_result_uri";

    ImageSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_selector_activity);
        // A caller that omits the extra passes 0 as the limit to the adapter.
        int maxCount = getIntent().getIntExtra(EXTRA_MAX_SELECT_COUNT, 0);
        RecyclerView list = findViewById(R.id.image_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageSelectAdapter(this, maxCount, false, false);
        adapter.setRecyclerView(list);
        list.setAdapter(adapter);
        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        MediaLoader.loadImages(this, new MediaLoader.LoadCallback() {
            @Override
            public void onLoaded(final ArrayList<Folder> folders) {
                // Views may only be touched on the UI thread, so the callback's work is posted
                // there, whatever thread the callback runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With a null or empty folder list the grid stays empty and no album list
                        // is set up.
                        if (folders != null && !folders.isEmpty()) {
                            // The first folder's pictures are shown until the user picks an album.
                            adapter.setImages(folders.get(0).getImages());
                            // The album list switches the grid to the picked album's pictures
                            RecyclerView albums = findViewById(R.id.album_list);
                            albums.setLayoutManager(new LinearLayoutManager(ImageSelectorActivity.this));
                            AlbumAdapter albumAdapter = new AlbumAdapter(ImageSelectorActivity.this, folders, false);
                            albumAdapter.setItemClickListener(new AlbumAdapter.OnAlbumClickListener() {
                                @Override
                                public void onAlbumClick(Folder folder) {
                                    adapter.setImages(folder.getImages());
                                }
                            });
                            albums.setAdapter(albumAdapter);
                        }
                    }
                });
            }
        });
    }

    /**
     * Each selected image puts its path and its uri at the same index of the two lists, so both
     * lists have the same length and order. With nothing selected, both lists are empty and the
     * result is still RESULT_OK.
     */
    void confirm() {
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        for (Image image : adapter.selectedImages) {
            paths.add(image.getPath());
            uris.add(image.getUri());
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(SELECT_RESULT, paths);
        data.putParcelableArrayListExtra(SELECT_RESULT_URI, uris);
        setResult(RESULT_OK, data);
        // Closing the activity delivers the result set just above to the caller.
        finish();
    }
}
