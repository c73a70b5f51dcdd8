/*
 * Shows a full-screen detail page for one theme, received in the launching intent as theme_data,
 * with a preview, a like count and buttons to apply, uninstall or close. onCreate binds the views,
 * reconciles the stored like count and computes the preview size from the screen height. It then
 * adds the preview view and calls loadPreview, which picks an image source by theme kind and blurs
 * the chosen image into the background. onClick applies a new-style theme by saving prefs,
 * broadcasting within this app and setting a wallpaper file in the background, posts a delayed
 * runnable for other themes, or broadcasts an uninstall request.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;

import app.drawable2.RoundedRectDrawable;
import device.metrics.ScreenInfo;
import app.model2.ThemeDataBean;
import prefs.ThemePrefs;
import target.BitmapTarget;
import app.util2.BackgroundTasks;
import app.util.AppInit;
import app.util.BitmapDecoder;
import graphics.blur.BitmapBlur;
import app.util.DeviceUtils;
import app.util.ThemeDataHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ThemeApplyActivity extends AppCompatActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * previewHeight and previewWidth (0.52 of the height) are set in onCreate and onGlobalLayout,
     * and must be set before addPreviewView and loadPreview read them.
     */
    private int previewHeight;
    private FrameLayout rootView;
    private String[] previewUrls;
    private TextView titleView;
    private TextView nameView;
    ImageView statusIcon;
    TextView countView;
    private Button applyButton;
    private View closeButton;
    private LinearLayout previewContainer;
    private LinearLayout detailLayout;
    private RelativeLayout backgroundLayout;
    private ImageView uninstallButton;
    /**
     * Colour filled into the flat backdrop drawn behind app icons, from the intent extra
     * theme_icon_bg_color.
     */
    private int iconBgColor;
    boolean isLiked;
    int count;
    private int previewWidth;
    ThemeDataBean themeData;
    private int position;
    /**
     * Per-package preview cache. Each value is a one-slot array, filled once the image is decoded
     * or an app icon is found.
     */
    private HashMap<String, Bitmap[]> bitmapCache;
    /**
     * Package names whose cached bitmap is an app icon rather than a preview, so loadPreview
     * centres it over a flat backdrop instead of stretching and blurring it.
     */
    private ArrayList<String> cachedKeys;
    private PackageManager packageManager;
    /**
     * When true, applyWallpaperFromPackage finds the drawable but does not set it.
     */
    boolean wallpaperDisabled = false;
    private ProgressDialog progressDialog;
    private View previewView;
    private ImageView previewImage;

	/**
	 * Chooses the preview source by theme kind. Old-style themes read a drawable from the theme
	 * package itself; new-style themes with imgUrl load it through Glide; two built-in package
	 * names use a bundled drawable; the rest add one tile per previewUrls entry to
	 * previewContainer. The single-image branches draw into previewImage, so addPreviewView must
	 * run first.
	 */
	private void loadPreview() {
        String packageName;
        if (!this.themeData.isNewStyleTheme) {
            Bitmap bitmap = null;
            Context packageContext = null;
            packageName = this.themeData.themePackageName;
            Bitmap[] bitmapArr = (Bitmap[]) this.bitmapCache.get(packageName);
            loadCached:
            {
                // First visit for this package: resolve its context, falling back to this activity
                // when the package is not installed, and store an empty slot before decoding so
                // later calls reuse it.
                if (bitmapArr == null) {
                    try {
                        packageContext = createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                    } catch (PackageManager.NameNotFoundException e) {
                        packageContext = this;
                    }
                    if (packageContext == null) {
                        break loadCached;
                    }
                    bitmapArr = new Bitmap[1];
                    bitmapCache.put(packageName, bitmapArr);
                }
                bitmap = bitmapArr[0];
                if (bitmap == null) {
                    int previewResId = 0;
                    Resources resources = packageContext.getResources();
                    Resources resources2 = packageContext.getResources();
                    // Preferred lookup is a string resource theme_preview1 whose value names the
                    // drawable, e.g. a string holding preview_a leads to the drawable preview_a.
                    int identifier = resources2.getIdentifier("theme_preview1", "string", packageContext.getPackageName());
                    if (identifier > 0) {
                        previewResId = resources2.getIdentifier(resources2.getString(identifier), "drawable", packageContext.getPackageName());
                    }
                    if (previewResId == 0) {
                        // Otherwise the first name in PREVIEW_NAMES that resolves to a drawable
                        // wins, so the array's order sets the priority.
                        for (String previewName : PREVIEW_NAMES) {
                            previewResId = resources2.getIdentifier(previewName, "drawable", packageContext.getPackageName());
                            if (previewResId > 0) {
                                break;
                            }
                        }
                    }
                    // Decoded at the preview size and kept in the cache slot, so the package
                    // context is only needed on a cache miss.
                    bitmapArr[0] = BitmapDecoder.decodeResource(resources, previewResId, this.previewWidth, this.previewHeight);
                    bitmap = bitmapArr[0];
                }
            }
            previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (bitmap != null) {
                // The cached bitmap is an app icon stored by the fallback below. It is shown
                // centred over a 200 by 800 bitmap filled with iconBgColor, whose blur is a flat
                // colour.
                if (cachedKeys.contains(this.themeData.themePackageName)) {
                    previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    previewImage.setImageBitmap(bitmap);
                    Bitmap backdrop = Bitmap.createBitmap(200, 800, Bitmap.Config.ARGB_8888);
                    backdrop.eraseColor(this.iconBgColor);
                    applyBlurredBackground(backdrop);
                    return;
                }
                // A real preview image is stretched to the frame and also blurred for the
                // background.
                previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                previewImage.setImageBitmap(bitmap);
                applyBlurredBackground(bitmap);
                return;
            } else if (this.packageManager == null) {
                previewImage.setImageDrawable(new RoundedRectDrawable(this));
                return;
            } else {
                // With no preview image, the installed app's icon is shown instead, over the flat
                // colour backdrop.
                try {
                    ApplicationInfo applicationInfo = this.packageManager.getPackageInfo(this.themeData.themePackageName, 0).applicationInfo;
                    if (applicationInfo != null) {
                        Drawable appIcon = applicationInfo.loadIcon(this.packageManager);
                        if (appIcon != null) {
                            previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            Bitmap backdrop = Bitmap.createBitmap(200, 800, Bitmap.Config.ARGB_8888);
                            backdrop.eraseColor(this.iconBgColor);
                            applyBlurredBackground(backdrop);
                            previewImage.setImageDrawable(appIcon);
                            // Only bitmap icons can be cached. They go into bitmapCache and
                            // cachedKeys, so the next call takes the icon path above without
                            // asking the package manager.
                            if (appIcon instanceof BitmapDrawable) {
                                bitmapCache.put(themeData.themePackageName, new Bitmap[]{((BitmapDrawable) appIcon).getBitmap()});
                                cachedKeys.add(themeData.themePackageName);
                                return;
                            }
                            return;
                        }
                        // No icon either: a rounded placeholder drawable is shown.
                        previewImage.setImageDrawable(new RoundedRectDrawable(this));
                        return;
                    }
                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
            }
        } else if (this.themeData.imgUrl != null) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(this).load(this.themeData.imgUrl)
                    .placeholder(new RoundedRectDrawable(this))).priority(Priority.HIGH))
                    .into(new BitmapTarget(this.previewImage) {
                        // Glide delivers the remote image here; it is shown and also blurred for
                        // the background.
                        @Override
                        protected final void setResource(@Nullable Bitmap bitmap) {
                            previewImage.setImageBitmap(bitmap);
                            applyBlurredBackground(bitmap);
                        }
                    }.toTarget());
            return;
        } else if (TextUtils.equals("com.oro.launcher.Native", this.themeData.themePackageName) || TextUtils.equals("com.oro.launcher.color_theme", this.themeData.themePackageName)) {
            // Built-in themes: only the Native package maps to a bundled drawable. The other gets
            // -1, so nothing is loaded and previewImage stays empty.
            try {
                int previewResId;
                previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                switch (themeData.themePackageName) {
                    case "com.oro.launcher.Native":
                        previewResId = getResources().getIdentifier("theme_preview_native", "drawable", getPackageName());
                        break;
                    default:
                        previewResId = -1;
                        break;
                }
                if (previewResId != -1) {
                    ((RequestBuilder) ((RequestBuilder) Glide.with(this).load(previewResId)
                            .placeholder(new RoundedRectDrawable(this))).priority(Priority.HIGH))
                            .into(new BitmapTarget(previewImage) {
                                @Override
                                protected final void setResource(@Nullable Bitmap bitmap) {
                                    previewImage.setImageBitmap(bitmap);
                                    applyBlurredBackground(bitmap);
                                }

                                // A failed load leaves the rounded placeholder in the preview.
                                @Override
                                public final void onLoadFailed(@Nullable Drawable drawable) {
                                    previewImage.setImageDrawable(new RoundedRectDrawable(getApplicationContext()));
                                }
                            }.toTarget());
                    return;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            // Tiles use the same size formula as addPreviewView: width previewWidth plus 14 dp,
            // height 40 dp plus previewWidth times 1.7778 (16:9). With previewWidth 808 the height
            // is 1436 px plus 40 dp.
            for (int index = 0; index < this.previewUrls.length; index++) {
                packageName = this.previewUrls[index];
                try {
                    View tile = View.inflate(this, R.layout.item_preview_image, null);
                    ImageView imageView = (ImageView) tile.findViewById(R.id.iv_preview_image);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.width = DeviceUtils.dpToPx(this, 14.0f) + this.previewWidth;
                    layoutParams.height = DeviceUtils.dpToPx(this, 40.0f) + ((int) (((double) this.previewWidth) * 1.7778d));
                    imageView.setLayoutParams(layoutParams);
                    ((RequestBuilder) Glide.with(this).load(packageName).placeholder(new RoundedRectDrawable(getApplicationContext()))).into(imageView);
                    this.previewContainer.addView(tile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The bitmap is drawn at 1/16 scale into a bitmap 1/16 its size, offset by the background
     * view's own left and top, then blurred with radius 2. A 1080 by 1920 image gives a 67 by 120
     * bitmap, which the view stretches as its background.
     */
    private void applyBlurredBackground(Bitmap bitmap) {
        View view = this.backgroundLayout;
        Bitmap scaled = Bitmap.createBitmap((int) (((float) bitmap.getWidth()) / 16.0f), (int) (((float) bitmap.getHeight()) / 16.0f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaled);
        canvas.translate(-(((float) view.getLeft()) / 16.0f), -(((float) view.getTop()) / 16.0f));
        canvas.scale(0.0625f, 0.0625f);
        Paint paint = new Paint();
        // FILTER_BITMAP_FLAG smooths the downscale.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        Bitmap blurred = BitmapBlur.blur(scaled, (int) 2.0f);
        // setBackground exists from API 16; older versions use the deprecated setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(new BitmapDrawable(blurred));
        } else {
            view.setBackgroundDrawable(new BitmapDrawable(blurred));
        }
    }

    @Override
    public void onClick(View view) {
        // The close button skips both branches and finishes. The apply button returns on every
        // path, the uninstall button falls through to the block below, and any other id returns.
        if (view.getId() != R.id.iv_close) {
            if (view.getId() == R.id.btn_apply_theme) {
                int themePosition = this.position;
                // Already applied: only a toast is shown, with no dialog or broadcast.
                if (this.themeData.isApply) {
                    Toast.makeText(this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
                    return;
                }
                MobclickThemeReceiver.logEvent(this, "theme_mine_click_apply_theme");
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.waiting));
                progressDialog.show();
                // New-style themes are applied here. Prefs store the package and name, the bean is
                // marked applied, and a broadcast limited to this app by setPackage carries the
                // theme data and its list position.
                if (this.themeData.isNewStyleTheme) {
                    ThemePrefs.saveThemePackage(this, this.themeData.themePackageName);
                    ThemePrefs.saveThemeName(this, this.themeData.themeName);
                    this.themeData.isApply = true;
                    String themeName = this.themeData.themeName;
                    Intent applyIntent = new Intent(getPackageName() + ".ACTION_APPLY_THEME");
                    applyIntent.putExtra("EXTRA_THEME_FILE_NAME", themeName);
                    applyIntent.putExtra("EXTRA_THEME_PKG", this.themeData.themePackageName);
                    applyIntent.putExtra("EXTRA_THEME_NAME", this.themeData.themeName);
                    applyIntent.putExtra("theme_data", this.themeData);
                    applyIntent.putExtra("position", themePosition);
                    applyIntent.setPackage(getPackageName());
                    sendBroadcast(applyIntent);
                    // Only the wallpaper path uses the trimmed name; the broadcast above sent the
                    // untrimmed one.
                    themeName = this.themeData.themeName.trim();
                    String wallpaperPath = android.support.v4.media.MonthWeekHelper.appendThree(new StringBuilder(), ThemeDataHelper.themeRootDir, themeName, "/wallpaper.jpg");
                    // The wallpaper file is looked up first under ThemeDataHelper.themeRootDir,
                    // then under .ThemePlay on external storage. If found, it is set off the UI
                    // thread and ThemeApplyCallback runs afterwards.
                    if (ThemeDataHelper.fileExists(wallpaperPath)) {
                        BackgroundTasks.runWithCallback(new SetWallpaperRunnable(this, wallpaperPath), new ThemeApplyCallback(this));
                        return;
                    }
                    try {
                        wallpaperPath = Environment.getExternalStorageDirectory() + "/.ThemePlay/" + themeName + "/wallpaper.jpg";
                        if (ThemeDataHelper.fileExists(wallpaperPath)) {
                            BackgroundTasks.runWithCallback(new SetWallpaperRunnable(this, wallpaperPath), new ThemeApplyCallback(this));
                            return;
                        }
                        // No wallpaper file was found, so the dialog is closed here, because no
                        // callback will close it.
                        dismissProgress();
                        return;
                    } catch (Exception e) {
                        dismissProgress();
                        return;
                    }
                }
                // Other themes are applied by ApplyThemeRunnable after 100 ms through the window's
                // handler, with the progress dialog still showing.
                getWindow().getDecorView().getHandler().postDelayed(new ApplyThemeRunnable(this, themePosition), 100);
                return;
            } else if (view.getId() != R.id.detail_uninstall) {
                return;
            }
        }
        String packageName;
        if (view.getId() == R.id.detail_uninstall) {
            packageName = this.themeData.themePackageName;
            String themeName = this.themeData.themeName;
            // This app's own package is never uninstalled: the click returns without finishing.
            if (!TextUtils.equals(getPackageName(), packageName)) {
                Intent uninstallIntent = new Intent("uninstall_theme");
                uninstallIntent.putExtra("uninstall_position", this.position);
                uninstallIntent.putExtra("uninstall_pkg", packageName);
                uninstallIntent.putExtra("uninstall_name", themeName);
                uninstallIntent.setPackage(getPackageName());
                sendBroadcast(uninstallIntent);
            } else {
                return;
            }
        }
        // Reached from the close button, and from uninstall after its broadcast.
        finish();
    }

    /**
     * Fallback drawable names, tried in this order by loadPreview.
     */
    public static final String[] PREVIEW_NAMES = new String[] {"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};

    @Override
    protected final void onCreate(Bundle bundle) {
        // Screen metrics are filled once if still empty, because the preview height below reads
        // ScreenInfo.heightPixels.
        if (ScreenInfo.heightPixels == 0) {
            ScreenInfo.initMetrics(getApplicationContext());
        }
        AppInit.init();
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_apply_theme);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.detail_layout);
        this.titleView = (TextView) findViewById(R.id.detail_title);
        this.previewContainer = (LinearLayout) findViewById(R.id.preview_parent);
        this.nameView = (TextView) findViewById(R.id.tv_name);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        this.countView = (TextView) findViewById(R.id.like_count);
        this.applyButton = (Button) findViewById(R.id.btn_apply_theme);
        this.closeButton = findViewById(R.id.iv_close);
        this.detailLayout = (LinearLayout) findViewById(R.id.ll_detail);
        this.backgroundLayout = (RelativeLayout) findViewById(R.id.detail_layout_bg);
        this.uninstallButton = (ImageView) findViewById(R.id.detail_uninstall);
        this.bitmapCache = new HashMap();
        this.cachedKeys = new ArrayList();
        this.packageManager = getPackageManager();
        Intent intent = getIntent();
        // theme_data must be present, because the rest of onCreate reads it.
        this.themeData = (ThemeDataBean) intent.getSerializableExtra("theme_data");
        this.position = intent.getIntExtra("position", 0);
        this.iconBgColor = intent.getIntExtra("theme_icon_bg_color", -9122305);
        this.titleView.setText(this.themeData.themeName);
        this.nameView.setText(this.themeData.themeName);
        this.previewUrls = new String[3];
        // Uninstall is offered for any theme package other than this app.
        if (!TextUtils.equals(getPackageName(), this.themeData.themePackageName)) {
            this.uninstallButton.setVisibility(View.VISIBLE);
        } else {
            this.uninstallButton.setVisibility(View.INVISIBLE);
        }
        // previewUrls takes themePreviews entries 1 to 3, skipping entry 0. For example, a list of
        // 3 runs i = 0 and 1, filling slots 0 and 1 and leaving slot 2 null. Empty entries also
        // stay null.
        for (int i = 0; i < 3 && i < this.themeData.themePreviews.size() - 1; i++) {
            if (!TextUtils.isEmpty(this.themeData.themePreviews.get(i + 1))) {
                this.previewUrls[i] = this.themeData.themePreviews.get(i + 1);
            }
        }
        int likeCount;
        String likeKey;
        // Themes with imgZipUrl count likes from themeLike, keyed by theme name; the others use
        // thirdPartyThemeLikeNum, keyed by package name.
        if (this.themeData.imgZipUrl != null) {
            likeCount = ThemePrefs.getLikeCount(this, this.themeData.themeLike, this.themeData.themeName);
            likeKey = this.themeData.themeName;
        } else {
            likeCount = ThemePrefs.getLikeCount(this, this.themeData.thirdPartyThemeLikeNum, this.themeData.themePackageName);
            likeKey = this.themeData.themePackageName;
        }
        this.isLiked = ThemePrefs.isThemeLiked(this, likeKey);
        // reset a stored count that drifted too far from the theme's own like count
        if ((this.themeData.imgZipUrl != null && (likeCount - this.themeData.themeLike > 1 || likeCount - this.themeData.themeLike < 0)) || (this.themeData.imgZipUrl == null && (likeCount - this.themeData.thirdPartyThemeLikeNum > 1 || likeCount - this.themeData.thirdPartyThemeLikeNum < 0))) {
            if (this.themeData.imgZipUrl != null) {
                likeCount = this.themeData.themeLike;
                likeKey = this.themeData.themeName;
            } else {
                likeCount = this.themeData.thirdPartyThemeLikeNum;
                likeKey = this.themeData.themePackageName;
            }
            // The stored count may only equal the base count or the base plus one; e.g. base 10
            // with 12 stored is reset to 10 and saved.
            ThemePrefs.saveLikeCount(this, likeCount, likeKey);
        }
        this.count = likeCount;
        this.countView.setText("" + this.count);
        // The count is hidden only for themes without imgZipUrl whose third-party count is
        // negative.
        if (this.themeData.imgZipUrl != null || this.themeData.thirdPartyThemeLikeNum >= 0) {
            this.countView.setVisibility(View.VISIBLE);
        } else {
            this.countView.setVisibility(View.GONE);
        }
        this.themeData.isLike = this.isLiked;
        this.statusIcon.setImageResource(this.isLiked ? R.drawable.theme_shop_use_selector : R.drawable.theme_shop_back_allwhite_selctor);
        this.detailLayout.setOnClickListener(new FavoriteToggleClickListener(this));
        // Preview height is the screen height less 74 dp and 48 dp, and less the navigation bar
        // when a soft one exists. For example, 1920 px at density 3 with no soft bar gives 1920 -
        // 222 - 144 = 1554, and a width of 0.52 of that, 808.
        if (DeviceUtils.hasSoftNavigationBar(getWindowManager())) {
            this.previewHeight = (ScreenInfo.heightPixels - DeviceUtils.dpToPx(this, 74.0f)) - DeviceUtils.dpToPx(this, 48.0f);
            this.previewHeight -= DeviceUtils.getNavigationBarHeight(getResources());
        } else {
            this.previewHeight = ScreenInfo.heightPixels - DeviceUtils.dpToPx(this, 74.0f);
            this.previewHeight -= DeviceUtils.dpToPx(this, 48.0f);
        }
        this.previewWidth = (int) (((double) this.previewHeight) * 0.52);
        // addPreviewView must run before loadPreview, which draws into previewImage. A failure in
        // either is logged, and the rest of the screen still sets up.
        try {
            addPreviewView();
            loadPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.closeButton.setOnClickListener(this);
        this.applyButton.setOnClickListener(this);
        this.uninstallButton.setOnClickListener(this);
        this.rootView = (FrameLayout) findViewById(android.R.id.content);
        this.rootView.post(new LayoutReadyRunnable(this));
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        MobclickThemeReceiver.logEvent(getApplicationContext(), "theme_click_theme_to_detail");
    }

    boolean layoutReady = false;

    /**
     * Recomputes the preview size on each layout pass once LayoutReadyRunnable has set
     * layoutReady, and sets the layout params only when the size changed (setting them asks for
     * another pass).
     */
    @Override
    public final void onGlobalLayout() {
        if (this.layoutReady) {
            if (this.previewImage != null) {
                if (DeviceUtils.hasSoftNavigationBar(getWindowManager())) {
                    this.previewHeight = (ScreenInfo.heightPixels - DeviceUtils.dpToPx(this, 74.0f)) - DeviceUtils.dpToPx(this, 48.0f);
                    this.previewHeight -= DeviceUtils.getNavigationBarHeight(getResources());
                } else {
                    this.previewHeight = ScreenInfo.heightPixels - DeviceUtils.dpToPx(this, 74.0f);
                    this.previewHeight -= DeviceUtils.dpToPx(this, 48.0f);
                }
                this.previewWidth = (int) (((double) this.previewHeight) * 0.52);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.previewImage.getLayoutParams();
                // This uses the same size formula as addPreviewView and the tiles in loadPreview;
                // keep all three in step.
                if (layoutParams.width != DeviceUtils.dpToPx(this, 14.0f) + this.previewWidth
                        || layoutParams.height != DeviceUtils.dpToPx(this, 40.0f) + ((int) (((double) this.previewWidth) * 1.7778d))) {
                layoutParams.width = DeviceUtils.dpToPx(this, 14.0f) + this.previewWidth;
                layoutParams.height = DeviceUtils.dpToPx(this, 40.0f) + ((int) (((double) this.previewWidth) * 1.7778d));
                this.previewImage.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /** The apply button's step, for posting to a handler (ThemeApplyRunnable). */
    final void applyTheme() {
        onClick(this.applyButton);
    }

    final void dismissProgress() {
        // The toast shows whenever a dialog exists, including when no wallpaper file was found.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            Toast.makeText(this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
        }
    }

    private void addPreviewView() {
        // Inflated without a parent; the image's RelativeLayout params are sized from previewWidth
        // before the view joins previewContainer.
        this.previewView = View.inflate(this, R.layout.item_preview_image, null);
        this.previewImage = (ImageView) this.previewView.findViewById(R.id.iv_preview_image);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.previewImage.getLayoutParams();
        layoutParams.width = DeviceUtils.dpToPx(this, 14.0f) + this.previewWidth;
        layoutParams.height = DeviceUtils.dpToPx(this, 40.0f) + ((int) (((double) this.previewWidth) * 1.7778d));
        this.previewImage.setLayoutParams(layoutParams);
        this.previewContainer.addView(this.previewView);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // removeOnGlobalLayoutListener exists from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Reads a string resource theme_wallpaper in the theme package whose value names a drawable,
     * and sets that drawable as the wallpaper. Returns true only when it was set; a missing
     * package or resource, or wallpaperDisabled, gives false.
     */
    protected final boolean applyWallpaperFromPackage(String packageName) {
        try {
            Resources resources = createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY).getResources();
            int identifier = resources.getIdentifier("theme_wallpaper", "string", packageName);
            if (identifier > 0) {
                identifier = resources.getIdentifier(resources.getString(identifier), "drawable", packageName);
                if (identifier > 0 && !this.wallpaperDisabled) {
                    DeviceUtils.setWallpaperFromResource(this, resources, identifier);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
