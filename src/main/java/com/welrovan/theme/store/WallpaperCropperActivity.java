/*
 * Lets the user crop an image and apply it as wallpaper, or only save the crop. The source is
 * either the intent's data uri, decoded from its file path, or a serializable "wallpaper_data"
 * bean loaded through Glide. A radio group sets the crop ratio to the screen size (portrait) or to
 * twice the screen width (landscape). Confirming runs SetWallpaperTask, which crops on the main
 * thread, then scales and applies or saves the bitmap in the background, then reports the result.
 * Screen sizes come from the static ScreenInfo fields, which several methods re-check because they
 * can still be zero.
 */
package com.welrovan.theme.store;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model2.WallpaperDataBean;
import app.util.AppInit;
import app.util.UriPathUtils;
import device.metrics.ScreenInfo;
import prefs.ThemePrefs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welrovan.cropper.CropImageView;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class WallpaperCropperActivity extends Activity {
    private Uri imageUri;
    private WallpaperManager wallpaperManager;
    private CropImageView cropView;
    private RadioGroup ratioGroup;
    private RadioButton portraitRadio;
    private RadioButton landscapeRadio;
    private WallpaperDataBean wallpaperData;
    /**
     * Shared by the file decode, the Glide callback, the preview button and onDestroy; whichever
     * source loaded last wins.
     */
    private Bitmap bitmap = null;
    private String imagePath;
    /**
     * Set from the "only_crop" extra. In this mode the crop is saved to a cache file and RESULT_OK
     * is returned instead of setting a wallpaper.
     */
    private boolean onlyCrop = false;

    /**
     * Resizes the bitmap so its height equals the display height, keeping its aspect ratio;
     * smaller images are enlarged. Example: 2160x3840 on a 1920-pixel-high display gives a factor
     * of 2.0 and a 1080x1920 result. Null input returns null.
     */
    public Bitmap scaleBitmap(Bitmap origin) {
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleHeight = height * 1f / getResources().getDisplayMetrics().heightPixels;
        int realWidth = (int) (width / scaleHeight);
        int realHeight = (int) (height / scaleHeight);
        return Bitmap.createScaledBitmap(origin, realWidth, realHeight, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallpaper_cropper);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // ScreenInfo may still report zero after init, so the default display's metrics are used
        // as a fallback; only positive values overwrite the stored sizes.
        ScreenInfo.initMetrics(this);

        if (ScreenInfo.widthPixels == 0 || ScreenInfo.heightPixels == 0) {
            getResources().getDisplayMetrics();
            WindowManager windowManager = getWindowManager();
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);

                if (metrics.widthPixels > 0) {
                    ScreenInfo.widthPixels = metrics.widthPixels;
                }

                if (metrics.heightPixels > 0) {
                    ScreenInfo.heightPixels = metrics.heightPixels;
                }
            }
        }

        // On Lollipop and later the status bar stops being translucent and the window draws the
        // system bar backgrounds itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            androidx.core.view.accessibility.SeeThroughStatusBar.apply(window);
        }

        wallpaperManager = WallpaperManager.getInstance(this);
        cropView = (CropImageView) findViewById(R.id.cropView);
        final ImageView backView = (ImageView) findViewById(R.id.back);
        final ImageView previewView = (ImageView) findViewById(R.id.ib_preview);
        final TextView closeView = (TextView) findViewById(R.id.iv_close);

        final Intent intent = getIntent();
        imageUri = intent.getData();
        wallpaperData = (WallpaperDataBean) intent.getSerializableExtra("wallpaper_data");
        onlyCrop = intent.getBooleanExtra("only_crop", false);
        if (imageUri != null) {
            try {
                if (TextUtils.equals("Xiaomi", Build.BRAND)) {
                    imagePath = UriPathUtils.getPath(this, imageUri);
                } else {
                    imagePath = UriPathUtils.getPath(this, imageUri);
                }
                // When ScreenInfo.totalMemory is below 1000000, a bounds-only first pass reads the
                // image size without allocating pixels, and the real decode uses a sample size.
                // Example: a 4000x3000 image on a 1080x1920 screen gives max(4000/1080, 3000/1920)
                // = max(3, 1) = 3. Integer division means an image only slightly larger than the
                // screen, such as 1500x1000, still gets a sample size of 1.
                if (ScreenInfo.totalMemory < 1000000) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);
                    int w = options.outWidth;
                    int h = options.outHeight;
                    int scale = 1;
                    if (w > ScreenInfo.widthPixels || h > ScreenInfo.heightPixels) {
                        scale = Math.max(w / ScreenInfo.widthPixels, h / ScreenInfo.heightPixels);
                    }
                    options.inSampleSize = scale;
                    options.inJustDecodeBounds = false;

                    bitmap = BitmapFactory.decodeFile(imagePath, options);
                } else {
                    bitmap = BitmapFactory.decodeFile(imagePath);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
            if (bitmap == null) {
                Toast.makeText(getApplicationContext(), 2131886547, Toast.LENGTH_SHORT).show();
            }

            cropView.setSourceBitmap(bitmap);
        }

        // The crop window is prepared, then given the landscape ratio as a default before any
        // radio is checked. On a 1080x1920 screen that ratio is 2160:1920.
        cropView.prepareCropWindow();
        // If no screen size could be found, the error is reported to analytics with the zero
        // values and the activity closes.
        if (ScreenInfo.widthPixels == 0 || ScreenInfo.heightPixels == 0) {
            String errorInfo = "WallpaperCropper_width_height == 0 " + ScreenInfo.widthPixels + " " + ScreenInfo.heightPixels;
            MobclickAgent.reportError(this, errorInfo);
            finish();
            Toast.makeText(getApplicationContext(), 2131886547, Toast.LENGTH_SHORT).show();
        }
        cropView.setAspectRatio(ScreenInfo.widthPixels * 2, ScreenInfo.heightPixels);
        cropView.updateCropWindow();

        ratioGroup = (RadioGroup) findViewById(R.id.ratio_group);
        portraitRadio = (RadioButton) findViewById(R.id.portrait_radio);
        landscapeRadio = (RadioButton) findViewById(R.id.landscape_radio);

        // Attached before the initial radio selection, so the crop window takes the checked ratio.
        ratioGroup.setOnCheckedChangeListener(ratioListener);
        // Without a decoded bitmap, neither radio is checked here. The task then reads a checkedId
        // of -1 unless the Glide callback checks one later.
        if (bitmap != null) {
            // Below 0.667 (about 2:3) counts as portrait, otherwise landscape.
            if ((float) bitmap.getWidth() / bitmap.getHeight() < 0.667f) {
                portraitRadio.setChecked(true);
            } else {
                landscapeRadio.setChecked(true);
            }
        }
        final Button confirmView = (Button) findViewById(R.id.v_setwallpaper);
        // In crop-only mode the confirm button reads OK rather than the set-wallpaper label.
        if (onlyCrop) {
            confirmView.setText(R.string.ok);
        }
        confirmView.setOnClickListener(confirmClickListener);
        backView.setOnClickListener(closeClickListener);
        closeView.setOnClickListener(closeClickListener);
        previewView.setOnClickListener(previewClickListener);
        // Glide loads the bean's uri asynchronously, after onCreate returns. When it arrives, it
        // replaces the bitmap, picks the ratio with the same 0.667 threshold and shows the image.
        // Drawables that are not BitmapDrawable are ignored, which leaves the crop view unchanged.
        if (wallpaperData != null) {
            Glide.with(this)
                    .load(wallpaperData.uri)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (resource instanceof BitmapDrawable) {
                                bitmap = ((BitmapDrawable) resource).getBitmap();
                                if (bitmap != null) {
                                    float radio = (float) bitmap.getWidth() / bitmap.getHeight();
                                    if (radio < 0.667f) {
                                        portraitRadio.setChecked(true);
                                    } else {
                                        landscapeRadio.setChecked(true);
                                    }
                                    cropView.setSourceBitmap(bitmap);
                                }
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getActionBar() != null) {
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null && !bitmap.isRecycled() && wallpaperData == null) {
            bitmap.recycle();// 释放Bitmap的像素内存
            bitmap = null;
        }
        // Pixel memory of the decoded bitmap is freed here; a bitmap loaded through Glide is
        // Glide's to free.
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same as hitting the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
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
     * Screen sizes are re-read first if not positive. When they are still missing the listener
     * returns and the crop ratio keeps its previous value. Portrait uses the screen's own ratio
     * and landscape doubles the width.
     */
    private RadioGroup.OnCheckedChangeListener ratioListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            boolean flag = true;
            if (ScreenInfo.widthPixels <= 0 || ScreenInfo.heightPixels <= 0) {
                ScreenInfo.initMetrics(WallpaperCropperActivity.this);
                if (ScreenInfo.widthPixels > 0 && ScreenInfo.heightPixels > 0) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
            if (!flag) {
                return;
            }
            switch (checkedId) {
                case R.id.portrait_radio:
                    cropView.setAspectRatio(ScreenInfo.widthPixels, ScreenInfo.heightPixels);
                    break;
                case R.id.landscape_radio:
                    cropView.setAspectRatio(ScreenInfo.widthPixels * 2, ScreenInfo.heightPixels);
                    break;
            }
        }
    };
    /**
     * Crop-only mode always uses FLAG_SYSTEM, because that location is never used to set a
     * wallpaper in this mode. Otherwise, when AppInit.AndroidOver53() is true, a dialog asks for
     * the location. Item 0 maps to the home screen, item 1 to the lock screen, and any other item
     * to both. When AppInit.AndroidOver53() is false, the home screen is set directly.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (onlyCrop) {
                new SetWallpaperTask(WallpaperCropperActivity.this,
                        WallpaperManager.FLAG_SYSTEM)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                if (AppInit.AndroidOver53()) {
                    new AlertDialog.Builder(WallpaperCropperActivity.this, 5)
                            .setTitle(R.string.set_wallpaper)
                            .setItems(R.array.set_wallpaper_location,
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            int location;
                                            switch (which) {
                                                case 0:
                                                    location = WallpaperManager.FLAG_SYSTEM;
                                                    break;
                                                case 1:
                                                    location = WallpaperManager.FLAG_LOCK;
                                                    break;
                                                default:
                                                    location = WallpaperManager.FLAG_SYSTEM
                                                            | WallpaperManager.FLAG_LOCK;
                                                    break;
                                            }
                                            new SetWallpaperTask(WallpaperCropperActivity.this,
                                                    location).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    }).show();
                } else {
                    new SetWallpaperTask(WallpaperCropperActivity.this,
                            WallpaperManager.FLAG_SYSTEM)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    };

    /**
     * The cropped bitmap and the checked radio id are captured in onPreExecute, on the main thread
     * where the views can be read. doInBackground then works only from these fields and the
     * activity's state.
     */
    final class SetWallpaperTask extends AsyncTask<Void, Integer, Boolean> {
        public Context context;
        ProgressBar progressBar;
        Bitmap bm = null;
        int checkedId = -1;
        public int location;

        public SetWallpaperTask(WallpaperCropperActivity context, int location) {
            this.context = context;
            this.location = location;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar = (ProgressBar) findViewById(R.id.progressBar1);
            progressBar.setVisibility(View.VISIBLE);
            // The analytics event name depends on whether the image came from a uri or from a
            // wallpaper bean.
            if (imageUri == null) {
                MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_wallpaper_click_set_wallpaper");
            } else {
                MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_mine_click_set_wallpaper");
            }

            // If cropping throws, bm stays null and checkedId stays -1. scaleBitmap then returns
            // null and the background step works with a null bitmap.
            try {
                bm = cropView.getCroppedBitmap();
                checkedId = ratioGroup.getCheckedRadioButtonId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The crop is rescaled to the display height before it is saved or applied.
                bm = scaleBitmap(bm);
                if (onlyCrop) {
                    // A previous temp_wallpaper.png in the cache directory is deleted before the
                    // new crop is written as PNG, and RESULT_OK is set for the activity that
                    // started this one.
                    String path = context.getCacheDir() + File.separator + "temp_wallpaper.png";
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                    ThemePrefs.saveBitmap(path, bm, Bitmap.CompressFormat.PNG);
                    setResult(Activity.RESULT_OK);
                } else {
                    PointF wallpaperSize = null;
                    // The checked ratio decides both the dimensions suggested to WallpaperManager
                    // and the size passed to realSetWallpaper. With neither radio checked, no
                    // dimensions are suggested and wallpaperSize stays null.
                    if (checkedId == R.id.portrait_radio) {
                        wallpaperSize = new PointF(ScreenInfo.widthPixels, ScreenInfo.heightPixels);
                        wallpaperManager.suggestDesiredDimensions(ScreenInfo.widthPixels, ScreenInfo.heightPixels);
                        WallpaperUtils.saveSuggestWallpaperDimension(getApplicationContext());
                    } else if (checkedId == R.id.landscape_radio) {
                        wallpaperSize = new PointF(2 * ScreenInfo.widthPixels, ScreenInfo.heightPixels);
                        wallpaperManager.suggestDesiredDimensions(2 * ScreenInfo.widthPixels, ScreenInfo.heightPixels);
                        WallpaperUtils.saveSuggestWallpaperDimension(getApplicationContext());
                    }
                    // For both locations, the system wallpaper goes through
                    // WallpaperManager.setBitmap and the lock screen through realSetWallpaper.
                    // Home only calls setBitmap with FLAG_SYSTEM, no visible crop hint and backup
                    // allowed. Any other value, in practice lock only, goes to realSetWallpaper.
                    if (location == (WallpaperManager.FLAG_LOCK | WallpaperManager.FLAG_SYSTEM)) {
                        wallpaperManager.setBitmap(bm);
                        WallpaperUtils.realSetWallpaper(WallpaperCropperActivity.this, bm, wallpaperSize, WallpaperManager.FLAG_LOCK);
                    } else if (location == WallpaperManager.FLAG_SYSTEM) {
                        wallpaperManager.setBitmap(bm, null, true, WallpaperManager.FLAG_SYSTEM);
                    } else {
                        WallpaperUtils.realSetWallpaper(WallpaperCropperActivity.this, bm, wallpaperSize, location);
                    }
                }
                // A uri source is recorded by its uri; a bean source is recorded as the scaled
                // bitmap with the wallpaper's name.
                if (imageUri != null) {
                    WallpaperSetActivity.recordWallpaperUri(WallpaperCropperActivity.this, imageUri);
                } else if (wallpaperData != null) {
                    String des = wallpaperData.wallpaperName;
                    WallpaperSetActivity.recordWallpaperBitmap(bm, des);
                }
                return true;
            } catch (OutOfMemoryError e) {
                System.gc();
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.INVISIBLE);
            if (onlyCrop) {
                finish();
            } else {
                if (result) {
                    Toast.makeText(getApplicationContext(), R.string.wallpaper_set_success,
                            Toast.LENGTH_LONG).show();
                    sendBroadcast(new Intent("action_theme_install_update").setPackage(getPackageName()));
                } else {
                    progressBar = (ProgressBar) findViewById(R.id.progressBar1);
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(), R.string.wallpaper_set_exception,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both the back arrow and the close text end the activity without saving or applying
            // anything.
            WallpaperCropperActivity.this.finish();
        }
    };

    private View.OnClickListener previewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Restores the whole picture: the decoded file or the wallpaper that Glide loaded.
            cropView.setSourceBitmap(bitmap);
        }
    };
}
