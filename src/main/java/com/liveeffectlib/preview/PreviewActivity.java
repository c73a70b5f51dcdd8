/*
 * Rebuilds the WallpaperItem from the launching intent, loads its effects through EffectConfig and
 * lays out a full-screen LiveEffectView, with a like button at the top end and an apply button at
 * the bottom centre. The static field current points at the most recently created preview so that
 * notifyLikeChanged can refresh its heart, and onDestroy clears it only while it still points at
 * this instance. When no effects load and the item has a URL, download fetches and unpacks the
 * files, then reloads the effects unless the activity was destroyed in the meantime. Touches reach
 * the effect view before normal dispatch, and the view's resume, pause and release follow the
 * activity's lifecycle.
 */
package com.liveeffectlib.preview;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.LiveEffectService;
import com.liveeffectlib.LiveEffectView;
import com.liveeffectlib.wallpaper.WallpaperItem;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import java.io.File;
import java.util.ArrayList;

import app.effect.EffectConfig;
import app.misc.DownloadUnzipTask;
import app.prefs2.LikeStore;

/**
 * Shows a live wallpaper running over the screen, with its like button and an "apply" button
 * that makes it the live wallpaper: the name and type are stored for LiveEffectService, the
 * wallpaper joins the mine list and the system live-wallpaper chooser opens on the service.
 * A store wallpaper whose files are not here yet is downloaded (its .zip) and unpacked into its
 * effect folder first. A prime wallpaper sends an unpaid user to the prime screen instead of
 * applying it, as prime themes do.
 */
public class PreviewActivity extends Activity {
    public static final String EXTRA_NAME = "extra_wallpaper_name";
    public static final String EXTRA_TYPE = "extra_wallpaper_type";
    public static final String EXTRA_FROM_MINE = "extra_from_mine";
    public static final String EXTRA_ITEM = "extra_wallpaper_item";
    /**
     * The most recently created preview, or null once it is destroyed; read by notifyLikeChanged.
     * Only one instance is tracked, so an earlier preview that is still open stops getting like
     * updates after another one is created.
     */
    static PreviewActivity current;

    WallpaperItem item;
    LiveEffectView effectView;
    Button likeButton;
    Button applyButton;
    /**
     * Set in onDestroy so that a download finishing after the activity is gone does not hand
     * effects to the released view.
     */
    boolean destroyed;

    public static void start(Context context, WallpaperItem item, boolean fromMine) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(EXTRA_NAME, item.getName());
        intent.putExtra(EXTRA_TYPE, item.getType());
        intent.putExtra(EXTRA_FROM_MINE, fromMine);
        // The whole item travels as a Parcelable, and name and type are also sent on their own, so
        // onCreate can still build an item from the name if the parcel is missing.
        intent.putExtra(EXTRA_ITEM, item);
        // Starting an activity from a context that is not an Activity, such as a service or
        // application context, needs FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as start.
     */
    public static void open(Context context, WallpaperItem item, boolean fromMine) {
        start(context, item, fromMine);
    }

    /** A like changed elsewhere: an open preview of the same wallpaper shows it. */
    public static void notifyLikeChanged(Context context, WallpaperItem item, boolean liked) {
        PreviewActivity preview = current;
        // Matches by name only, so a like on any item with the same name updates this preview;
        // preview.item.getName() must not be null here.
        if (preview != null && preview.item != null && preview.item.getName().equals(item.getName())) {
            preview.showLike(liked);
        }
    }

    /**
     * Same as notifyLikeChanged.
     */
    public static void updateLikeState(Context context, WallpaperItem item, boolean liked) {
        notifyLikeChanged(context, item, liked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        item = intent.getParcelableExtra(EXTRA_ITEM);
        if (item == null) {
            // Falls back to a name-only item when the intent carries no parcel, as when the
            // activity is started with just EXTRA_NAME.
            item = new WallpaperItem(intent.getStringExtra(EXTRA_NAME));
        }
        // The type extra always overrides the parcel's type, and 0 is used when the extra is
        // absent.
        item.setType(intent.getIntExtra(EXTRA_TYPE, 0));
        ArrayList<LiveEffectItem> items = EffectConfig.loadEffects(this, item.getType(), item.getName());

        FrameLayout root = new FrameLayout(this);
        effectView = new LiveEffectView(this);
        effectView.setItems(items);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the effect view fills the frame and the
        // buttons wrap their text.
        root.addView(effectView, new FrameLayout.LayoutParams(-1, -1));
        likeButton = new Button(this);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike();
            }
        });
        root.addView(likeButton, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        applyButton = new Button(this);
        applyButton.setText(android.R.string.ok);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
        root.addView(applyButton, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        showLike(LikeStore.isWallpaperLiked(this, item.getName()));
        // Set only after the buttons exist, so a notifyLikeChanged call never reaches a null
        // likeButton.
        current = this;
        // An empty effect list together with a download address means the files are not on the
        // device yet; an item without a URL just stays blank.
        if (items.isEmpty() && !TextUtils.isEmpty(item.getUrl())) {
            download();
        }
    }

    /**
     * Fetches the wallpaper's .zip into its effect folder and unpacks it there, then shows its
     * effects. The unpacked files (but cfg.txt, read from the folder) are the file list that the
     * parallax and video types read.
     */
    void download() {
        String dir = EffectConfig.getEffectDir(this, item.getName());
        ArrayList<DownloadUnzipTask.DownloadItem> files = new ArrayList<>();
        // Source URL, target folder, zip file name and unpack folder: the zip lands in the same
        // folder its contents unpack into, so the name rain gives rain.zip inside the rain effect
        // folder.
        files.add(new DownloadUnzipTask.DownloadItem(item.getUrl(), dir, item.getName() + ".zip", dir));
        DownloadUnzipTask task = new DownloadUnzipTask(files);
        task.setListener(new DownloadUnzipTask.DownloadListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(ArrayList<String> extractedPaths) {
                StringBuilder list = new StringBuilder();
                // Joins the extracted paths with ';' and skips cfg.txt: a/img1.png, a/cfg.txt and
                // a/img2.png give "a/img1.png;a/img2.png". The ternary keeps the separator off the
                // first entry.
                for (String path : extractedPaths) {
                    if (!path.endsWith(File.separator + "cfg.txt")) {
                        list.append(list.length() == 0 ? "" : ";").append(path);
                    }
                }
                // Saved even if the activity has been destroyed, so the file list is stored
                // whether or not the preview is still open.
                LikeStore.setWallpaperFileList(PreviewActivity.this, item.getName(), list.toString());
                if (!destroyed) {
                    effectView.setItems(EffectConfig.loadEffects(PreviewActivity.this, item.getType(), item.getName()));
                }
            }

            @Override
            public void onFailure() {
            }
        });
        task.execute();
    }

    void showLike(boolean liked) {
        // A filled heart when liked, an outline heart otherwise.
        likeButton.setText(liked ? "\u2665" : "\u2661");
        likeButton.setSelected(liked);
    }

    void toggleLike() {
        // Reads the stored state, not the button, so the toggle follows LikeStore even if another
        // screen changed it.
        boolean liked = !LikeStore.isWallpaperLiked(this, item.getName());
        LikeStore.setWallpaperLiked(this, item.getName(), liked);
        if (liked) {
            // A liked item gets its thumbnail path before it is added to the favourites.
            item.setThumbPath(EffectConfig.getThumbPath(this, item.getName()));
            EffectConfig.addFavoriteWallpaper(this, item);
        } else {
            EffectConfig.removeFavoriteWallpaper(this, item);
        }
        showLike(liked);
    }

    /** Makes this wallpaper the one LiveEffectService runs and asks the system to set it. */
    void apply() {
        if (item.isPrime() && !KKStoreTabHostActivity.isPrimeUser(this)) {
            // An implicit action limited to this app's package, so only a matching activity in
            // this app receives it.
            Intent prime = new Intent("com.welrovan.PrimeActivity");
            prime.setPackage(getPackageName());
            startActivity(prime);
            return;
        }
        // Stored before the system screen opens; nothing reverts them if the user backs out there.
        LikeStore.setLiveWallpaperName(this, item.getName());
        LikeStore.setLiveWallpaperType(item.getType(), this);
        item.setThumbPath(EffectConfig.getThumbPath(this, item.getName()));
        EffectConfig.addMineWallpaper(this, item);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, LiveEffectService.class));
        // ACTION_CHANGE_LIVE_WALLPAPER with the service component opens the system preview of this
        // service directly; where no activity handles it, startActivity throws and the general
        // live-wallpaper chooser opens instead.
        try {
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The effects see every touch, including those on the buttons, and the return value comes
        // only from the normal dispatch.
        effectView.dispatchEffectTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        effectView.onResume();
    }

    @Override
    protected void onPause() {
        effectView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the static field only if it still points at this instance, so a newer preview
        // stays registered.
        if (current == this) {
            current = null;
        }
        destroyed = true;
        // Runs after destroyed is set, so a late download callback skips the released view.
        effectView.release();
        super.onDestroy();
    }
}
