/*
 * Crops a chosen photo into a picture frame for a launcher widget and saves the result. onCreate
 * loads the widget's stored config by the widget_id extra and picks the frame and mask drawables
 * from the config name via getFrameResIds. It then shows the frame over the surface view and hands
 * the view the photo URI from the intent. On the confirm button, the listener snapshots the
 * surface view and cuts out a mask-sized centre. It clears that centre with the mask, layers the
 * frame on top and writes a PNG to app storage. The PNG becomes the widget's first file, the
 * config is saved and the launcher gets a broadcast to redraw; any button press then closes the
 * activity.
 */
package com.model.creative.widget.rahmen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.model.creative.launcher.R;
import com.model.creative.widget.rahmen.util.MySurfaceView;
import com.umeng.analytics.MobclickAgent;

import constants.DefaultValues;
import storage.FileCacheStore;
import widget.WidgetConfig;

import java.io.OutputStream;
import java.util.Date;
import java.util.List;

public class CropPhotoActivity extends Activity {
    private int widgetId;

    private int frameResId;
    private int maskResId;

    private Uri photoUri;
    private MySurfaceView surfaceView;

    private FileCacheStore widgetStore;
    private WidgetConfig widgetConfig;

    /**
     * Maps a frame name to {frame drawable, mask drawable}; the names match the ones offered in
     * SelectRahmenActivity. For any other name both entries stay 0.
     */
    public static int[] getFrameResIds(String resName) {
        int[] frameArray = new int[2];
        if (resName.equals("Love")) {
            frameArray[0] = R.drawable.frame_01;
            frameArray[1] = R.drawable.frame_01_mask;
            return frameArray;
        } else if (resName.equals("Frame")) {
            frameArray[0] = R.drawable.frame_02_01;
            frameArray[1] = R.drawable.frame_02_01_mask;
            return frameArray;
        }
        return frameArray;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo_activity);
        photoUri = getIntent().getData();
        int state = DefaultValues.DEFAULT;
        widgetId = getIntent().getIntExtra("widget_id", 0);

        widgetStore = new FileCacheStore(this);
        widgetConfig = widgetStore.load(widgetId);
        // Without a stored config for this widget there is nothing to frame or save to, so the
        // activity closes before touching any views.
        if (widgetConfig == null) {
            finish();
            return;
        }

        int[] frameArray = getFrameResIds(widgetConfig.getName());
        frameResId = frameArray[0];
        maskResId = frameArray[1];

        surfaceView = (MySurfaceView) findViewById(R.id.hole);
        ((ImageView) findViewById(R.id.frame)).setImageResource(frameResId);

        ((Button) findViewById(R.id.img_button)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.img_cancel_button)).setOnClickListener(clickListener);
        surfaceView.prepare();
        surfaceView.setImageUri(photoUri);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Shared by the confirm and cancel buttons; only the confirm id does any work, and every click
     * ends in finish().
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.img_button:
                Bitmap mask = BitmapFactory.decodeResource(getResources(), maskResId); // mask.width == croped-image.width;
                // Renders the surface view's current content into an off-screen bitmap of the
                // view's full size.
                Bitmap image = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
                surfaceView.draw(new Canvas(image));
                // Takes a mask-sized region centred in the snapshot, e.g. a 1080x1200 view and an
                // 800x900 mask give offsets (140, 150). The mask must be no larger than the view
                // in either dimension, or the offsets go negative.
                image = Bitmap.createBitmap(image, (image.getWidth() - mask.getWidth()) / 2, (image.getHeight() - mask.getHeight()) / 2, mask.getWidth(), mask.getHeight());
                image = mask(image, mask);

                Bitmap backGround = BitmapFactory.decodeResource(getResources(), frameResId);
                // The result takes the frame's size; the cropped photo is drawn first at the
                // top-left and the frame over it, so the frame's opaque parts cover the photo's
                // edges.
                Bitmap resultImage = Bitmap.createBitmap(backGround.getWidth(), backGround.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultImage);
                canvas.drawBitmap(image, new Matrix(), null);
                canvas.drawBitmap(backGround, new Matrix(), null);
                String photoPath = "";
                OutputStream fout = null;
                // The file name is the current time in milliseconds, so each save goes to a new
                // file in the app's private storage.
                photoPath = new Date().getTime() + ".png";

                try {
                    fout = openFileOutput(photoPath, Context.MODE_MULTI_PROCESS);
                    // compress reports failure by returning false, so that case is turned into an
                    // exception to share the cleanup path below.
                    if (!resultImage.compress(Bitmap.CompressFormat.PNG, 100, fout)) {
                        throw new Exception("PNG write failed");
                    }
                    fout.flush();
                    fout.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // The partial file is removed and the existing photo is kept below.
                    deleteFile(photoPath);
                    photoPath = "";
                } finally {
                    try {
                        fout.flush();
                        fout.close();
                    } catch (Exception e) {
                    }
                }

                List<String> photoArray = widgetConfig.getFiles();

                // A new file replaces the widget's first entry and the old file is deleted, or it
                // becomes the only entry if the list was empty; after a failed write the list is
                // saved unchanged.
                if (photoPath.length() == 0) {
                    // Write failed: keep the existing photo.
                } else if (photoArray.size() > 0) {
                    deleteFile(photoArray.get(0));
                    photoArray.set(0, photoPath);
                } else {
                    photoArray.add(photoPath);
                }
                widgetConfig.setFiles(photoArray);
                widgetStore.save(widgetConfig);

                //广播让home更新
                int state = DefaultValues.DEFAULT;
                Intent sendIntent = new Intent("com.model.creative..rahmen.ACTION_SHOW_RAHMEN_UPDATE_EVENT");
                sendIntent.setPackage("com.model.creative.launcher");
                sendBroadcast(sendIntent);

                // The bitmaps are released only after the PNG is written and the broadcast sent,
                // since none of them is used again.
                if (!mask.isRecycled()) {
                    mask.recycle();
                }

                if (image != null && !image.isRecycled()) {
                    image.recycle();
                }

                if (!backGround.isRecycled()) {
                    backGround.recycle();
                }

                if (resultImage != null && !resultImage.isRecycled()) {
                    resultImage.recycle();
                }
                break;

            }
            finish();
        }
    };

    /**
     * Cuts the mask's shape out of image. It copies image into a new ARGB bitmap, then draws mask
     * with DST_OUT, which clears destination pixels in proportion to the mask's alpha, so opaque
     * mask areas become transparent. Both draws map between the full image and full mask bounds;
     * after the centred crop above they are the same size, so nothing scales. The input image is
     * recycled and the new bitmap returned, so callers must use only the return value. If image is
     * null or mask is already recycled, image comes back untouched.
     */
    private Bitmap mask(Bitmap image, Bitmap mask) {
        if (null != image && !mask.isRecycled()) {
            int width = image.getWidth();
            int height = image.getHeight();

            int maskWidth = mask.getWidth();
            int maskHeight = mask.getHeight();

            Rect rect = new Rect(0, 0, maskWidth, maskHeight);

            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();

            canvas.drawBitmap(image, new Rect(0, 0, width, height), rect, paint);
            rect = new Rect(0, 0, maskWidth, maskHeight);

            result.setHasAlpha(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(mask, rect, new Rect(0, 0, width, height), paint);

            if (!image.isRecycled()) {
                image.recycle();
            }
            return result;
        }
        return image;
    }
}
