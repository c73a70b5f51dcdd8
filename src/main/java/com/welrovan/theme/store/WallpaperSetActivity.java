/*
 * Loads one wallpaper into the preview in one of three ways: from a picked image's URI, from a
 * copy already kept in the wallpaper folder, or by downloading it with Glide while ProgressManager
 * reports progress. The decoded bitmap is kept in a field that the set action needs. Tapping set
 * offers a choice of screens, maps it to WallpaperManager flags and hands the bitmap to a
 * WallpaperSetTask on a new thread, whose result comes back on the main thread through
 * WallpaperSetCallback. The crop and set buttons and the static save path share primeLocked, which
 * reads the stored wallpaper config to find the prime section.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.model.creative.launcher.LauncherApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.image.ProgressListener;
import app.image.ProgressManager;
import app.model2.WallpaperDataBean;
import app.prefs2.LikeStore;
import app.util.AppInit;
import wallpaper.WallpaperHelper;

/**
 * Shows one wallpaper (a store wallpaper, extra "wallpaper_data", or a picked image, the intent's
 * data) and sets it on the home screen, the lock screen or both; crop opens
 * WallpaperCropperActivity. A wallpaper that was set is kept in the wallpaper folder, where the
 * mine and local lists find it. A prime wallpaper (extra "isPrimeWallpaper") that the user has
 * not earned sends an unpaid user to the prime screen instead, as prime themes do.
 */
public class WallpaperSetActivity extends AppCompatActivity implements SlideButton.SlideListener, View.OnClickListener {
    public static final String EXTRA_WALLPAPER_DATA = "wallpaper_data";
    public static final String EXTRA_PRIME_WALLPAPER = "isPrimeWallpaper";
    static final int REQUEST_CROP = 2;

    public ProgressBar progressBar;
    ImageView previewImage;
    WallpaperDataBean wallpaperData;
    Uri imageUri;
    /**
     * Set only by showBitmap, so it stays null until an image has loaded; the set button does
     * nothing while it is null.
     */
    Bitmap bitmap;

    public static void start(Context context, WallpaperDataBean bean) {
        Intent intent = new Intent(context, WallpaperSetActivity.class);
        intent.putExtra(EXTRA_WALLPAPER_DATA, bean);
        // A context that is not an activity has no task to start the screen in, so startActivity
        // needs FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A downloaded store wallpaper is kept as <wallpaper folder>/<name>.jpg, where Mine lists it; a
     * prime one only for a user who may set it (the detail pager's previews load every wallpaper).
     */
    public static void setWallpaperBitmap(Bitmap bitmap, String name) {
        // The prime flag is passed as false, so only the prime-section test and the user's state
        // decide whether the file is kept.
        if (!primeLocked(LauncherApplication.getContext(), name, false)) {
            recordWallpaperBitmap(bitmap, name);
        }
    }

    /**
     * Overwrites any earlier file of the same name at JPEG quality 100. Failures are printed and
     * swallowed, so the caller gets no result to check.
     */
    public static void recordWallpaperBitmap(Bitmap bitmap, String name) {
        File dir = new File(AppInit.wallpaperDir);
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A picked image that was set is copied into the wallpaper folder under its own file name. */
    public static void recordWallpaperUri(Context context, Uri uri) {
        // A URI without a path segment gives null, and then nothing is copied.
        String name = uri.getLastPathSegment();
        if (name == null) {
            return;
        }
        // getName keeps only the part after the last separator, so a segment "a/b.png" becomes
        // "b.png" and then "b.png.jpg" below.
        name = new File(name).getName();
        // Only the name gains a .jpg ending; the bytes are copied unchanged, not re-encoded.
        if (!name.endsWith(".jpg") && !name.endsWith(".jpeg")) {
            name = name + ".jpg";
        }
        File dir = new File(AppInit.wallpaperDir);
        dir.mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(new File(dir, name))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Tells the activity how far the full image has downloaded. */
    public static final class WallpaperSetOwner implements ProgressListener {
        public final WallpaperSetActivity activity;

        WallpaperSetOwner(WallpaperSetActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgress(int progress) {
            // The update is posted to the UI thread through WallpaperSetProgressRunnable, so the
            // bar is only touched there.
            activity.runOnUiThread(new WallpaperSetProgressRunnable(this, progress));
        }
    }

    public interface WallpaperSetCallback {
        void onFinish();
    }

    /** Sets the bitmap on the chosen screens off the main thread, then calls back on it. */
    public static final class WallpaperSetTask implements Runnable {
        final Activity activity;
        final Bitmap bitmap;
        final int which;
        public WallpaperSetCallback callback;
        /**
         * Written on the worker thread and read by the callback on the main thread, hence
         * volatile.
         */
        volatile boolean failed;

        public WallpaperSetTask(Activity activity, Bitmap bitmap, int which, WallpaperSetCallback callback) {
            this.activity = activity;
            this.bitmap = bitmap;
            this.which = which;
            this.callback = callback;
        }

        /** Holds the task for the finishing runnable. */
        public static final class WallpaperSetCallbackOwner {
            public final WallpaperSetTask group;

            WallpaperSetCallbackOwner(WallpaperSetTask group) {
                this.group = group;
            }
        }

        @Override
        public void run() {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                // The bitmap is encoded to JPEG in memory and passed to WallpaperHelper as a
                // stream, together with the screen flags in which.
                WallpaperHelper.getInstance(activity).setWallpaperStream(new ByteArrayInputStream(out.toByteArray()), which);
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            // Reached after success and after failure alike, so the callback runs once for each
            // run and reads failed to tell the two apart.
            activity.runOnUiThread(new WallpaperSetCallbackRunnable(new WallpaperSetCallbackOwner(this)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_wallpaper_set_activity);
        progressBar = findViewById(R.id.progressBar1);
        previewImage = findViewById(R.id.preview_image);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.v_setwallpaper).setOnClickListener(this);
        findViewById(R.id.crop_button).setOnClickListener(this);
        ((SlideButton) findViewById(R.id.slide_button)).setSlideListener(this);

        // When the intent has both a data URI and the extra, the URI wins and the extra is only
        // used for the prime check.
        imageUri = getIntent().getData();
        wallpaperData = (WallpaperDataBean) getIntent().getSerializableExtra(EXTRA_WALLPAPER_DATA);
        if (imageUri != null) {
            progressBar.setVisibility(View.GONE);
            Glide.with(this).asBitmap().load(imageUri).into(new BitmapTarget());
        } else if (wallpaperData != null) {
            // A wallpaper saved earlier under its name is decoded from disk, and no download or
            // progress listener is started.
            File local = new File(AppInit.wallpaperDir, wallpaperData.wallpaperName + ".jpg");
            if (local.exists()) {
                progressBar.setVisibility(View.GONE);
                showBitmap(BitmapFactory.decodeFile(local.getPath()));
            } else {
                progressBar.setVisibility(View.VISIBLE);
                // Registered before the load starts, so progress for this URI reaches the bar from
                // the first byte.
                ProgressManager.registerListener(wallpaperData.uri, new WallpaperSetOwner(this));
                Glide.with(this).asBitmap().load(wallpaperData.uri).into(new BitmapTarget());
            }
        }
    }

    final class BitmapTarget extends CustomTarget<Bitmap> {
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            progressBar.setVisibility(View.GONE);
            showBitmap(resource);
            // Only store wallpapers are saved here; picked images are copied when they are set. A
            // locked prime wallpaper is still shown but not kept.
            if (wallpaperData != null && !isPrimeLocked()) {
                setWallpaperBitmap(resource, wallpaperData.wallpaperName);
            }
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }
    }

    /** A prime wallpaper (flagged, or of the prime section), for a user who is not prime and has not earned it. */
    boolean isPrimeLocked() {
        // Unlike the static path, this check also honours the intent's prime flag.
        return wallpaperData != null && primeLocked(this, wallpaperData.wallpaperName, getIntent().getBooleanExtra(EXTRA_PRIME_WALLPAPER, false));
    }

    static boolean primeLocked(Context context, String name, boolean flagged) {
        // Locked only when all three hold: the wallpaper is prime by flag or by section, the user
        // is not prime, and its name is not among the user's earned prime wallpapers.
        return (flagged || inPrimeSection(name)) && !KKStoreTabHostActivity.isPrimeUser(context)
                && !LikeStore.getMinePrimeWallpapers(context).contains(name);
    }

    /**
     * The latest page's prime section (SectionAdapter): a latest wallpaper of the config whose
     * category index is the number of category indexes the latest wallpapers have.
     */
    static boolean inPrimeSection(String name) {
        String data = AppInit.getWallpaperData();
        if (data == null) {
            return false;
        }
        java.util.List<WallpaperDataBean> all = AppInit.readWallpaperList(data);
        // A set, so a category index shared by many latest wallpapers is counted once.
        java.util.Set<Integer> indexes = new java.util.HashSet<>();
        for (WallpaperDataBean bean : all) {
            if (bean.isLatest) {
                indexes.add(bean.categoryIndex);
            }
        }
        for (WallpaperDataBean bean : all) {
            // For latest indexes {0, 1, 3} the set has size 3, so latest wallpapers with index 3
            // count as prime; with {0, 1, 2}, no index equals 3 and nothing is prime.
            if (bean.isLatest && bean.categoryIndex == indexes.size() && bean.wallpaperName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    void showBitmap(Bitmap bm) {
        bitmap = bm;
        previewImage.setImageBitmap(bm);
    }

    /** The slide bar moves the preview across the screens the wallpaper spans. */
    @Override
    public void onSlide(int offset) {
        previewImage.setScrollX(offset);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if ((id == R.id.crop_button || id == R.id.v_setwallpaper) && isPrimeLocked()) {
            // An action string limited to this package, so only this app's own activity can
            // receive it.
            Intent prime = new Intent("com.welrovan.PrimeActivity");
            prime.setPackage(getPackageName());
            startActivity(prime);
        } else if (id == R.id.crop_button) {
            Intent intent = new Intent(this, WallpaperCropperActivity.class);
            if (imageUri != null) {
                intent.setData(imageUri);
            } else {
                intent.putExtra(EXTRA_WALLPAPER_DATA, wallpaperData);
            }
            startActivity(intent);
        } else if (id == R.id.v_setwallpaper && bitmap != null) {
            new AlertDialog.Builder(this)
                    .setItems(R.array.set_wallpaper_location, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index of the tapped item in set_wallpaper_location,
                            // matching the 0, 1, 2 that setAs expects.
                            setAs(which);
                        }
                    }).show();
        }
    }

    /** 0 is the home screen, 1 the lock screen, 2 both. */
    void setAs(int location) {
        int which;
        if (location == 0) {
            which = WallpaperManager.FLAG_SYSTEM;
        } else if (location == 1) {
            which = WallpaperManager.FLAG_LOCK;
        } else {
            // Any index other than 0 or 1 sets both screens.
            which = WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
        }
        progressBar.setVisibility(View.VISIBLE);
        MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_wallpaper_click_set_wallpaper");
        if (imageUri != null) {
            // The picked image is copied before the set starts, so it is kept even if setting then
            // fails.
            recordWallpaperUri(this, imageUri);
        }
        // A one-element array lets the callback, which is created before the task exists, read
        // that task's failed flag.
        final WallpaperSetTask[] task = new WallpaperSetTask[1];
        task[0] = new WallpaperSetTask(this, bitmap, which, new WallpaperSetCallback() {
            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
                if (task[0].failed) {
                    Toast.makeText(WallpaperSetActivity.this, "Failed to set wallpaper", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(WallpaperSetActivity.this, R.string.set_wallpaper_success, Toast.LENGTH_SHORT).show();
                // Tells other parts of this app that the wallpaper changed; sent only on success.
                sendBroadcast(new Intent("action_theme_install_update").setPackage(getPackageName()));
                setResult(RESULT_OK);
                finish();
            }
        });
        new Thread(task[0]).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keyed by the same URI that onCreate registered; it runs for every store wallpaper,
        // including one loaded from disk.
        if (wallpaperData != null) {
            ProgressManager.unregisterListener(wallpaperData.uri);
        }
    }
}
