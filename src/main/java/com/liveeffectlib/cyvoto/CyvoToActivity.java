/*
 * Edits and saves a photo-motion wallpaper. onCreate builds the screen (a GL view running
 * CyvoToRenderer, a touch overlay and a save button) and right away asks for a picture. The chosen
 * picture is decoded and handed to the renderer; if none is chosen, the activity closes. Each
 * gesture on the overlay becomes a KeyPoint in picture pixels, and the whole list is copied to the
 * renderer and drawn on the overlay. save needs a picture and at least three points. It writes
 * them into a new effect directory, lists the wallpaper with a thumbnail among the user's own
 * wallpapers, opens its preview and finishes.
 */
package com.liveeffectlib.cyvoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.liveeffectlib.preview.PreviewActivity;
import com.liveeffectlib.wallpaper.WallpaperItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import app.effect.EffectConfig;
import app.misc.FileUtils;
import app.prefs2.LikeStore;
import live.cyvoto.CyvoToRenderer;
import live.cyvoto.KeyPoint;

/**
 * The photo-motion editor. The user picks a picture; each drag over it adds a key point that
 * moves from where the finger went down to where it was lifted, and the picture is animated by
 * CyvoToRenderer along those points. Saving writes the picture (back.jpg) and the points
 * (cfg.txt) as a type-3 wallpaper, adds it to the mine list and opens its preview. The animation
 * time is kept in pref_pic_motion_speed_time.
 */
public class CyvoToActivity extends Activity {
    static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Used when pref_pic_motion_speed_time has never been saved.
     */
    static final int DEFAULT_SPEED_TIME = 10000;
    CyvoToRenderer renderer;
    GLSurfaceView glView;
    TextureCoordinateView pointView;
    Button saveButton;
    Bitmap bitmap;
    /**
     * Points in picture pixels, kept in the order they were added.
     */
    final ArrayList<KeyPoint> keyPoints = new ArrayList<>();
    /**
     * Where the current gesture began, in view pixels; read again on ACTION_UP.
     */
    private float downX;
    private float downY;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CyvoToActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        renderer = new CyvoToRenderer(this);
        renderer.setDuration(LikeStore.getPreferences(this).getInt("pref_pic_motion_speed_time", DEFAULT_SPEED_TIME));
        FrameLayout root = new FrameLayout(this);
        glView = new TestGLSurfaceView(this);
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(renderer);
        root.addView(glView, new FrameLayout.LayoutParams(-1, -1));
        pointView = new TextureCoordinateView(this);
        pointView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onPointTouch(event);
            }
        });
        root.addView(pointView, new FrameLayout.LayoutParams(-1, -1));
        saveButton = new Button(this);
        saveButton.setText(android.R.string.ok);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(saveButton, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        // The picker opens at once, and its result arrives in onActivityResult.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        // A cancelled or empty result closes the editor, since there is nothing to edit.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        bitmap = decode(data.getData());
        // If decoding fails, bitmap stays null, so touches are ignored and save does nothing.
        if (bitmap != null) {
            renderer.setBitmap(bitmap);
        }
    }

    Bitmap decode(Uri uri) {
        // try-with-resources closes the stream, and any failure gives null.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** View pixels per picture pixel, the picture being fitted to the view's width. */
    float viewScale() {
        // For example, a 1080-pixel-wide view over a 2160-pixel-wide picture gives 0.5, so a touch
        // at view x 540 maps to picture x 1080. Before layout, or without a picture, the scale is
        // 1.
        return bitmap == null || pointView.getWidth() == 0 ? 1f : pointView.getWidth() / (float) bitmap.getWidth();
    }

    boolean onPointTouch(MotionEvent event) {
        if (bitmap == null) {
            // Returning false leaves touches unhandled until a picture is loaded.
            return false;
        }
        float scale = viewScale();
        // Only down and up are used; moves in between are ignored, so a point records just where
        // the drag began and ended.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A tap without movement pins the picture there; a drag makes it flow.
            KeyPoint point = new KeyPoint(downX / scale, downY / scale, event.getX() / scale, event.getY() / scale);
            // A move of less than 10 view pixels counts as a tap. A 6-by-8 move has a length of
            // exactly 10, so it counts as a drag.
            point.fixed = Math.hypot(event.getX() - downX, event.getY() - downY) < 10;
            keyPoints.add(point);
            // The renderer gets its own copy, so points added here later do not change its list.
            renderer.setKeyPoints(new ArrayList<>(keyPoints));
            pointView.setKeyPoints(keyPoints, scale);
        }
        return true;
    }

    /** Stores a new animation time for the photo motion. */
    void setSpeedTime(int speedTime) {
        // The new time is saved first, then applied to the running animation.
        LikeStore.setCyvoToSpeedTime(speedTime, this);
        renderer.setDuration(speedTime);
    }

    void save() {
        // With no picture or fewer than three points, saving does nothing.
        if (bitmap == null || keyPoints.size() < 3) {
            return;
        }
        String name = EffectConfig.createDiyName();
        String dir = EffectConfig.getEffectDir(this, name);
        new File(dir).mkdirs();
        JSONArray points = new JSONArray();
        try {
            for (KeyPoint point : keyPoints) {
                // Each point becomes one JSON object with these keys, in list order, and cfg.txt
                // holds the array of them.
                points.put(new JSONObject().put("isFixedPoint", point.fixed).put("startX", point.startX)
                        .put("startY", point.startY).put("endX", point.endX).put("endY", point.endY));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error stops the save before the picture or cfg.txt is written.
            return;
        }
        FileUtils.saveBitmap(dir + File.separator + "back.jpg", bitmap, Bitmap.CompressFormat.JPEG);
        FileUtils.writeFile(dir + File.separator + "cfg.txt", points.toString());
        WallpaperItem wallpaper = new WallpaperItem(name);
        wallpaper.setType(3);
        wallpaper.setDiy(true);
        String thumbPath = EffectConfig.getThumbPath(this, name);
        // The thumbnail is cut from the picture and saved at the effect's thumb path.
        EffectConfig.saveCroppedPreview(bitmap, thumbPath);
        wallpaper.setThumbPath(thumbPath);
        EffectConfig.addMineWallpaper(this, wallpaper);
        // The preview opens before this editor finishes, so the user lands on it.
        PreviewActivity.start(this, wallpaper, true);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The GL view is resumed and paused along with the activity, so its render thread stops
        // while the activity is in the background.
        glView.onResume();
    }

    @Override
    protected void onPause() {
        glView.onPause();
        super.onPause();
    }
}
