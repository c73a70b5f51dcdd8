/*
 * Shows the detail page for one store theme passed in the intent as a ThemeDataBean. The page has
 * a pager of up to three previews, a like counter kept in ThemePrefs, and a download button whose
 * actions arrive in onDownloadAction. Action 0 gates Prime themes behind a rewarded-ad dialog or
 * the Prime screen, then startDownload runs DownloadTask, which streams the zip to disk, reports
 * progress to the button and hands the file to ThemeUnzipTask. Action 2 records and broadcasts the
 * applied theme, shows a spinner, and sets the theme wallpaper through WallpaperApplyTask before
 * onApplyFinished closes the spinner. The button state acts as the shared switch: startDownload
 * only starts a task while it is 0.
 */
package com.welrovan.theme.store;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.ads.PrimeApp;
import app.ads.PrimeDialog;
import app.gallery.BannerPagerAdapter;
import app.model2.ThemeDataBean;
import app.util.AppInit;
import app.util.DeviceUtils;
import app.util.LoadingDialog;
import app.util.ThemeDataHelper;
import app.util.ThemeUnzipTask;

import com.da.config.AdConfig;
import com.da.config.AdUnit;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.umeng.analytics.MobclickAgent;

import app.drawable2.RoundedRectDrawable;
import prefs.ThemePrefs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ThemeDownloadActivity extends AppCompatActivity implements
        View.OnClickListener, DownLoadButton.OnDownloadActionListener {

    /**
     * Spinner shown while a theme is applied (action 2); onApplyFinished dismisses it.
     */
    private LoadingDialog progressDialog;
    /** 底部收藏按钮区域 */
    private LinearLayout likeLayout;
    /** 收藏图标（心形） */
    ImageView likeIcon;
    /** 收藏数量文本 */
    TextView countView;
    private DownLoadButton downloadButton;
    private LinearLayout backLayout;
    private TextView nameView;
    private TextView titleView;


    /**
     * Up to three preview URLs for the pager; slots stay null when the theme has fewer previews.
     */
    private String[] previewPaths;
    ThemeDataBean themeData;
    Handler handler = new Handler();
    /**
     * Read from the "back_to_store" extra; when true, leaving by back press or the back view
     * relaunches the store first.
     */
    private boolean backToStore;
    ThemeDownloadActivity activity;

    private LinearLayout bottomLayout;
    /** 收藏数（本地计算） */
    int likeCount;
    /** 是否已收藏 */
    boolean liked;

    ArrayList<Drawable> placeholders = new ArrayList<Drawable>();

    /** Prime 主题是否已解锁 */
    boolean primeUnlocked = false;


    /**
     * Builds the page from the "theme_data" extra, whose fields are read without a null check, so
     * the extra must be present. Also restores the like state, sizes the preview pager and
     * registers the Prime unlock receiver. For a Prime theme viewed by a non-Prime user, it offers
     * the rewarded-ad dialog at once.
     */
    @Override
    protected final void onCreate(Bundle bundle) {
        AppInit.init();
        super.onCreate(bundle);
        setContentView(R.layout.store_activity_download_item);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Without network only a toast is shown; setup continues, so the page still opens.
        boolean networkAvailable = DeviceUtils.isNetworkAvailable(getApplicationContext());
        if (!networkAvailable) {
            handler.removeCallbacksAndMessages(null);
            Toast.makeText(this, R.string.no_network_prompt, Toast.LENGTH_SHORT).show();
        }
        activity = this;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.toolbar);
        ImageView imageView = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.download_item);
        nameView = (TextView) findViewById(R.id.name_item);
        likeIcon = (ImageView) findViewById(R.id.like_icon);
        countView = (TextView) findViewById(R.id.like_count);
        downloadButton = (DownLoadButton) findViewById(R.id.download_icon);
        backLayout = (LinearLayout) findViewById(R.id.back_view);
        likeLayout = (LinearLayout) findViewById(R.id.like_area);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        backToStore = getIntent().getBooleanExtra("back_to_store", false);
        themeData = (ThemeDataBean) getIntent().getSerializableExtra("theme_data");
        titleView.setText(themeData.themeName);
        nameView.setText(themeData.themeName);
        downloadButton.setFileSize(themeData.zipSize);
        previewPaths = new String[3];

        // Picks three previews: with three or more, the second is dropped first, so [a, b, c, d]
        // gives a, c, d; with two, [a, b] gives a, b and a null third slot.
        ArrayList<String> preValues = new ArrayList<String>(themeData.themePreviews);
        if (preValues.size() >= 3) {
            preValues.remove(1);
        }
        for (int k = 0; k < 3; k++) {
            if (k < preValues.size()) {
                previewPaths[k] = preValues.get(k);
            }
        }


        // 取出收藏数据
        String themeName = themeData.themeName;
        int likeSum = ThemePrefs.getLikeCount(this, themeData.themeLike, themeName);
        likeCount = likeSum;
        
        this.liked = ThemePrefs.isLiked(this, themeData.themeName);
        // The local count may only equal the server count or be one above it, i.e. one local like.
        // For a server value of 10, counts of 10 and 11 are kept, while 12 or 9 is reset to 10 and
        // written back.
        if (likeCount - themeData.themeLike > 1 || likeCount - themeData.themeLike < 0) {
            likeCount = themeData.themeLike;
            // 本地收藏数异常时重置为服务端数值
            ThemePrefs.setLikeCount(this, themeData.themeLike, themeData.themeName);
        }

        this.countView.setText(likeCount + "");
        themeData.isLike = liked;
        this.likeIcon.setImageResource(liked ? R.drawable.beauty_item_like_selected : R.drawable.beauty_item_like_unselected);
        this.likeLayout.setOnClickListener(new ThemeDownloadFavoriteClickListener(this));

        int navBarHeight = DeviceUtils.getNavigationBarHeight(getResources());
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        int dpToPx = DeviceUtils.dpToPx(this, (float) 74);
        int dpToPx2 = DeviceUtils.dpToPx(this, (float) 43);



        receiver = new PrimeUnlockReceiver(this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Height-to-width ratio of the whole display, used below to pick the gap between pages.
        float ratio = (float) screenHeight / screenWidth;
        int navBar = DeviceUtils.getNavigationBarHeight(getResources());
        int statusBar = DeviceUtils.getStatusBarHeight(this);
        int bottomBar = DeviceUtils.dpToPx(this, (float)43);
        int extraBottom = DeviceUtils.dpToPx(this, (float)74);
        int extraTop = DeviceUtils.dpToPx(this, (float)41);
        // Preview height is what is left after the status bar and three fixed bands of 43, 74 and
        // 41 dp.
        int availableHeight = screenHeight - statusBar - bottomBar - extraBottom - extraTop;
        // Width follows a 720 by 1280 portrait shape, so an available height of 1600 px gives 900
        // px. The pager is then widened by 14 dp and made 41 dp taller.
        int idealWidth = (int) (720.0f * availableHeight / 1280.0f);
        int previewWidth = DeviceUtils.dpToPx(this, (float)14) + idealWidth;
        int previewHeight = availableHeight + DeviceUtils.dpToPx(this, (float)41);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
        // Equal left and right margins centre the pager; with a 1080 px wide screen and a 914 px
        // pager, each margin is 83 px.
        int leftMargin = (screenWidth - previewWidth) / 2;
        int rightMargin = (screenWidth - previewWidth) / 2;
        params.setMargins(leftMargin, 0, rightMargin, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewPager.setLayoutParams(params);
        RoundedRectDrawable placeholderDrawable = new RoundedRectDrawable(this);
        placeholders.add(placeholderDrawable);
        placeholders.add(placeholderDrawable);
        placeholders.add(placeholderDrawable);
        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(this, previewPaths);
        viewPager.setAdapter(bannerPagerAdapter);
        bannerPagerAdapter.setBackgroundView(bottomLayout);
        // Tall screens get a smaller gap between pages: a 2340 by 1080 display has a ratio of
        // about 2.17 and uses 10 dp, while a 1920 by 1080 one (1.78) uses 13 dp.
        if (ratio > 1.8f) {
            int gap = (int) (getResources().getDisplayMetrics().density * 10.0f);
            viewPager.setPageMargin(gap);
        } else {
            int gap = (int) (getResources().getDisplayMetrics().density * 13.0f);
            viewPager.setPageMargin(gap);
        }
        viewPager.setCurrentItem(0);

        // The action is prefixed with the package name. Any registration failure is swallowed,
        // which is why onDestroy unregisters inside a try.
        try {
            IntentFilter intentFilter = new IntentFilter();
            String primeAction = getPackageName() + ".PRIME_THEME_UNLOCK_ACTION";
            intentFilter.addAction(primeAction);
            registerReceiver(receiver, intentFilter);
        } catch (Exception unused) {
        }

        backLayout.setOnClickListener(this);
        downloadButton.setOnDownloadActionListener(this);
        // The dialog opens only when the application is a PrimeApp and AdConfig returns a rewarded
        // interstitial; otherwise nothing is shown on entry and the gate is met again at download
        // time.
        if (!KKStoreTabHostActivity.isPrimeUser(getApplicationContext()) &&
                themeData.isTestTheme) {
            // 非 Prime 用户打开 Prime 主题时，显示解锁对话框
            Application aPP = getApplication();
            if (aPP instanceof PrimeApp) {
                AdUnit adUnit = AdConfig.getInstance(this).getRewardInterstitial(this, true);
                if (adUnit != null) {
                    PrimeDialog primeDialog = new PrimeDialog(this);
                    primeDialog.setWatchClickListener(new RewardAdClickListener(this, aPP, adUnit, primeDialog));
                    primeDialog.show();
                }
            }
        }
        MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_click_theme_to_detail");
        MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_store_click_theme_item");
    }



    private BroadcastReceiver receiver;

    /**
     * Handles button actions: 0 downloads, 2 applies, and any other value does nothing. Network is
     * checked first for both.
     */
    public final void onDownloadAction(int type) {
        boolean networkAvailable = DeviceUtils.isNetworkAvailable(getApplicationContext());
        if (!networkAvailable) {
            Toast.makeText(this, R.string.no_network_prompt, Toast.LENGTH_SHORT).show();
            return;
        }
        // Download goes ahead straight away for Prime users, for non-Prime themes, and once
        // primeUnlocked is set. Otherwise the user gets the rewarded-ad dialog or, failing that,
        // the Prime screen.
        if (type == 0) {
            if (KKStoreTabHostActivity.isPrimeUser(getApplicationContext()) ||
                    !themeData.isTestTheme) {
                startDownload();
                return;
            }
            if (primeUnlocked) {
                startDownload();
                return;
            }

            Application aPP = getApplication();
            if (aPP instanceof PrimeApp) {
                AdUnit adUnit = AdConfig.getInstance(this).getRewardInterstitial(this, true);
                if (adUnit != null) {
                    PrimeDialog primeDialog = new PrimeDialog(this);
                    primeDialog.setWatchClickListener(new ThemeRewardAdClickListener(this, aPP, adUnit, primeDialog));
                    primeDialog.show();
                    return;
                }
            }
            // Reached when no ad dialog could be shown; if the Prime activity can't be started,
            // the download runs anyway.
            Intent intent = new Intent("com.welrovan.PrimeActivity");
            intent.setPackage(getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
                return;
            } catch (Exception e) {
                startDownload();
                e.printStackTrace();
                return;
            }

        } else if (type == 2) {
            // The chosen theme is saved as the applied one and announced by two in-package
            // broadcasts before the wallpaper step.
            ThemePrefs.setAppliedThemePackage(this, themeData.themePackageName);
            ThemePrefs.setAppliedThemeName(this, themeData.themeName);
            Intent intent2 = new Intent("action_download_and_apply_theme");
            intent2.putExtra("extra_theme_package_name", themeData.themePackageName);
            intent2.setPackage(getPackageName());
            sendBroadcast(intent2);

            // The spinner is cancelable and stays up until onApplyFinished. That runs after the
            // wallpaper task, or directly when no wallpaper file exists.
            progressDialog = new LoadingDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            Window window = progressDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attr = window.getAttributes();
                attr.gravity = Gravity.CENTER;
            }
            progressDialog.show();

            Intent applyIntent = new Intent(getPackageName() + ".ACTION_APPLY_THEME");
            applyIntent.putExtra("EXTRA_THEME_FILE_NAME", themeData.themeName);
            applyIntent.putExtra("EXTRA_THEME_PKG", themeData.themePackageName);
            applyIntent.putExtra("EXTRA_THEME_NAME", themeData.themeName);
            applyIntent.setPackage(getPackageName());
            sendBroadcast(applyIntent);
            MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_click_apply");

            
            // The wallpaper is looked up first under themeRootDir/<name>/wallpaper.jpg, then under
            // .ThemePlay/<name>/wallpaper.jpg on external storage; both paths use the trimmed
            // name.
            String themeName = themeData.themeName.trim();
            String oldThemePath = ThemeDataHelper.themeRootDir + themeName + "/wallpaper.jpg";
            if (ThemeDataHelper.fileExists(oldThemePath)) {
                WallpaperApplyTask wallpaperApplyTask = new WallpaperApplyTask(this);
                wallpaperApplyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{oldThemePath});
            } else {
                try {
                    String externalWallpaperPath = Environment.getExternalStorageDirectory() + "/.ThemePlay/" + themeName + "/wallpaper.jpg";
                    if (ThemeDataHelper.fileExists(externalWallpaperPath)) {
                        WallpaperApplyTask externalTask = new WallpaperApplyTask(this);
                        externalTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{externalWallpaperPath});
                    } else {
                        onApplyFinished();
                    }
                } catch (Exception e) {
                    // A failure while reading external storage is treated like a missing file, so
                    // the spinner still closes.
                    onApplyFinished();
                }
            }
        }
    }

    /**
     * Sets the flag that lets download action 0 skip the Prime gate; it lasts only as long as this
     * activity instance.
     */
    static void markPrimeUnlocked(ThemeDownloadActivity activity) {
        activity.primeUnlocked = true;
    }



    private static final String TAG = "DownLoaderTaskUtil";


    /**
     * Decodes a wallpaper file off the main thread and sets it as the system wallpaper; the path
     * comes as the first element of a String array. It holds the activity weakly, so a pending
     * task doesn't keep a closed page in memory.
     */
    private static final class WallpaperApplyTask extends AsyncTask<Object, Void, Object> {
        private WeakReference<ThemeDownloadActivity> activityRef;

        WallpaperApplyTask(ThemeDownloadActivity activity) {
            activityRef = new WeakReference<ThemeDownloadActivity>(activity);
        }

        @Override
        protected final Object doInBackground(Object... objArr) {
            String[] paths = (String[]) objArr;
            ThemeDownloadActivity activity = activityRef.get();
            // Nothing is done if the page has gone or is finishing.
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            String path = paths[0];
            Bitmap bmp = null;
            // An unreadable file, or one too large to decode, leaves bmp null. The wallpaper is
            // then left unchanged, but the apply still finishes in onPostExecute.
            try {
                bmp = BitmapFactory.decodeFile(path);
            } catch (OutOfMemoryError oom) {
                bmp = null;
            } catch (Exception ex) {
                bmp = null;
            }
            if (bmp != null) {
                // The bitmap is cropped to the suggested wallpaper size before it is set, and that
                // size is stored both for this path and as the general suggestion.
                PointF maxSize = WallpaperUtils.getWallpaperSuggest(activity.getResources(), (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
                Bitmap cropped = WallpaperUtils.cropWallpaperBitmap(bmp, maxSize, null);
                WallpaperUtils.realSetWallpaper(activity, cropped, maxSize);
                WallpaperUtils.saveSpecialSuggestWallpaperDimension(activity, path, maxSize);
                WallpaperUtils.saveSuggestWallpaperDimension(activity);
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            Void unused = (Void) result;
            ThemeDownloadActivity activity = activityRef.get();
            // onApplyFinished is skipped when the activity has gone or is finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.onApplyFinished();
                super.onPostExecute(unused);
            }
        }
    }

    /**
     * Closes the apply spinner and confirms with a toast. Nothing happens when the spinner isn't
     * showing, so a second call is harmless.
     */
    private void onApplyFinished() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
            Toast.makeText(this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads the theme zip into a directory, feeding progress to downloadButton, then unzips
     * it. It is an inner, non-static class so it can reach downloadButton. totalLength and
     * bytesWritten are shared between the worker thread and the progress callbacks.
     */
    final class DownloadTask extends AsyncTask<Void, Integer, Long> {
        private ProgressOutputStream outputStream;
        private URL url;
        private File targetFile;
        private Context context;
        /** 已写入字节数 */
        private int bytesWritten = 0;
        /** 文件总长度 */
        private int totalLength;

        /**
         * The target file takes its name from the last segment of the URL path, so
         * .../files/Ocean.zip lands at dirPath/Ocean.zip. If the URL is malformed, url and
         * targetFile stay null, and doInBackground then fails and returns -1.
         */
        public DownloadTask(String urlStr, String dirPath, Context ctx) {
            if (ctx != null) {
                context = ctx;
            }
            File themeDir = new File(ThemeDataHelper.themeRootDir);
            // Only one directory level is created, and only when themeRootDir is missing.
            if (!themeDir.exists()) {
                File newDir = new File(dirPath);
                newDir.mkdir();
            }
            try {
                url = new URL(urlStr);
                String fileName = new File(url.getFile()).getName();
                targetFile = new File(dirPath, fileName);
                url.getFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * State 1 is set before work starts; startDownload refuses to start another task in any
         * state but 0.
         */
        @Override
        protected void onPreExecute() {
            if (downloadButton != null) {
                downloadButton.setState(1);
            }
        }

        /**
         * Returns the number of bytes copied, 0 when a complete copy already exists, or -1 on any
         * failure.
         */
        @Override
        protected Long doInBackground(Void... voidArr) {
            long bytes = 0L;
            try {
                URLConnection urlConn = this.url.openConnection();
                if (urlConn != null && this.targetFile != null) {
                    // Content length is -1 when the server doesn't send it; then the existing file
                    // never matches, so the file is always fetched, and any byte count is
                    // accepted.
                    this.totalLength = urlConn.getContentLength();
                    if (targetFile.exists()) {
                        long fileLen = 0L;
                        if (targetFile != null && targetFile.exists()) {
                            FileInputStream fis = new FileInputStream(targetFile);
                            // available() on a fresh file stream serves as the file length. If it
                            // equals the content length, the earlier download is reused and no
                            // bytes are fetched.
                            fileLen = fis.available();
                            fis.close();
                        }
                        // 本地文件已完整，无需重新下载
                        if (fileLen == totalLength) {
                            String fileName = targetFile.getName();
                            return 0L;
                        }
                    }
                    this.outputStream = new ProgressOutputStream(this.targetFile);
                    // Two values are published here; onProgressUpdate ignores them because it acts
                    // only on the single values from ProgressOutputStream.
                    publishProgress(0, totalLength / 1024);
                    bytes = copyStream(urlConn.getInputStream(), outputStream);
                    // A short copy, e.g. 900000 of 1000000 bytes after a dropped connection,
                    // becomes -1, so the partial file is not unzipped.
                    if (bytes != (long) this.totalLength && this.totalLength != -1) {
                        Log.e(TAG, "Download incomplete bytesCopied=" + bytes + ", length" + this.totalLength);
                        bytes = -1L;
                    }
                    this.outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (this.outputStream != null) {
                    try {
                        this.outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                return -1L;
            }
            return bytes;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Integer progress = values[0];
            // Percent is bytes written times 100 over the total, computed in long arithmetic:
            // 512000 of 2048000 bytes gives 25. A zero total is skipped to avoid division by zero.
            if (downloadButton != null && values.length == 1 && totalLength != 0) {
                downloadButton.setProgress((int) (progress * 100L / this.totalLength));
            }
        }

        @Override
        protected void onPostExecute(Long result) {
            // Failure resets the button to state 0, so a later tap can start a new download.
            if (result == null || result < 0) {
                downloadButton.setState(0);
                return;
            }
            downloadButton.setState(2);
            if (!isCancelled()) {
                String fullPath = this.targetFile.getPath();
                // Unzips into themeRootDir plus the file name up to its first dot, so Ocean.zip
                // extracts to themeRootDir/Ocean/.
                String[] parts = this.targetFile.getName().split("\\.");
                String extractDir = null;
                if (parts[0] != null) {
                    extractDir = new StringBuilder().append(ThemeDataHelper.themeRootDir).append(parts[0]).append("/").toString();
                }
                Context ctx = this.context;
                new ThemeUnzipTask(ctx, fullPath, extractDir).execute(new Void[0]);
            }
        }

        /**
         * Copies in 8 KB chunks and returns the bytes copied. An Exception stops the copy and
         * returns the count so far, which doInBackground flags when the length is known. An Error
         * closes both streams and is rethrown. On normal return both streams are closed, including
         * the wrapped output.
         */
        private static int copyStream(InputStream inputStream, OutputStream outputStream) {
            int n;
            int total = 0;
            byte[] buffer = new byte[8192];
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 8192);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream, 8192);
            try {
                while (true) {
                    n = bufferedInputStream.read(buffer, 0, 8192);
                    if (n == -1) {
                        break;
                    }
                    bufferedOutputStream.write(buffer, 0, n);
                    total += n;
                }
                bufferedOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable t) {
                try {
                    bufferedOutputStream.close();
                    bufferedInputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                throw t;
            }
            try {
                bufferedOutputStream.close();
                bufferedInputStream.close();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            return total;
        }

        /**
         * Counts each write that reaches the file and publishes the running total, which drives
         * the button's percentage.
         */
        private final class ProgressOutputStream extends FileOutputStream {
            public ProgressOutputStream(File file) throws FileNotFoundException {
                super(file);
            }

            @Override
            public final void write(byte[] bytes, int offset, int length) throws IOException {
                super.write(bytes, offset, length);
                bytesWritten += length;
                publishProgress(new Integer[]{bytesWritten});
            }
        }
    }

    /**
     * Reopens the store first when the page was opened with back_to_store.
     */
    @Override
    public final void onBackPressed() {
        if (backToStore) {
            KKStoreTabHostActivity.launchStore(null, activity, false, 0);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the back view is handled; it reopens the store like a back press, then finishes
        // directly.
        if (view.getId() == R.id.back_view) {
            if (backToStore) {
                KKStoreTabHostActivity.launchStore(null, activity, false, 0);
            }
            finish();
        }
    }

    /**
     * Starts DownloadTask only while the button is in state 0, so taps during a download or after
     * a successful one do nothing.
     */
    void startDownload() {
        if (!DeviceUtils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, R.string.no_network_prompt, Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.downloadButton.getState() == 0) {
            new DownloadTask(themeData.imgZipUrl, themeData.imgFilePath, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_click_download");
        }
    }

    /**
     * Unregisters the unlock receiver inside a try because registration in onCreate may have
     * failed, and drops any pending handler callbacks.
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        if (this.receiver != null) {
            try {
                unregisterReceiver(this.receiver);
            } catch (Exception e) {}
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ThemeDataHelper.clearInputMethodViews(this);
    }

    /**
     * Session pause and resume are reported to MobclickAgent for analytics.
     */
    @Override
    protected final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
