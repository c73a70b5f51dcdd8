/*
 * Has no layout of its own. onCreate opens the system content picker for any video, and
 * onActivityResult does all the work and then finishes. For a picked video it creates a new DIY
 * name and streams the content into video.mp4 in that name's effect directory. It then records the
 * path as the wallpaper's file list, saves a frame as its thumbnail, adds the wallpaper to the
 * mine list and opens PreviewActivity. Any exception along the way is printed, and the activity
 * simply finishes.
 */
package com.liveeffectlib.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import com.liveeffectlib.preview.PreviewActivity;
import com.liveeffectlib.wallpaper.WallpaperItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.effect.EffectConfig;
import app.prefs2.LikeStore;

/**
 * Makes a video wallpaper from a video the user picks: the video is copied into a new effect
 * directory, listed as the wallpaper's file (type 2) with a frame of it as its thumbnail, and the
 * wallpaper's preview opens.
 */
public class CustomVideoSelectorActivity extends Activity {
    static final int REQUEST_PICK_VIDEO = 1;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CustomVideoSelectorActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after a restore the picker request is already pending and its
        // result still arrives in onActivityResult.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("video/*");
            startActivityForResult(pick, REQUEST_PICK_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result goes straight to finish.
        if (requestCode == REQUEST_PICK_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String name = EffectConfig.createDiyName();
            File dir = new File(EffectConfig.getEffectDir(this, name));
            dir.mkdirs();
            File video = new File(dir, "video.mp4");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(video)) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // A single absolute path, where PreviewActivity's download joins several with ';'.
                LikeStore.setWallpaperFileList(this, name, video.getAbsolutePath());
                WallpaperItem wallpaper = new WallpaperItem(name);
                // Type 2 with the DIY flag; MineWallpaperRecyclerView shows DIY items from their
                // saved thumbnail rather than a preview address.
                wallpaper.setType(2);
                wallpaper.setDiy(true);
                // The video's first frame is the wallpaper's thumbnail, as the mine page shows it.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                String thumbPath;
                // The retriever is released in finally even when reading the frame fails; that
                // failure then reaches the outer catch and no preview opens.
                try {
                    retriever.setDataSource(this, data.getData());
                    thumbPath = EffectConfig.getThumbPath(this, name);
                    EffectConfig.saveCroppedPreview(retriever.getFrameAtTime(0), thumbPath);
                } finally {
                    retriever.release();
                }
                wallpaper.setThumbPath(thumbPath);
                EffectConfig.addMineWallpaper(this, wallpaper);
                // fromMine is true, and because this is an Activity, start adds no NEW_TASK flag.
                PreviewActivity.start(this, wallpaper, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every path, success, cancel or failure, so this screen never stays open.
        finish();
    }
}
