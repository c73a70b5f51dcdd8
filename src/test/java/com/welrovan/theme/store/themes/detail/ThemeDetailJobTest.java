package com.welrovan.theme.store.themes.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import app.databinding2.ThemeLatestViewItemBinding;
import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.ShortcutInfo;
import app.fragment.ThemePreviewConfigFragment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.model.creative.launcher.LauncherSetting;
import com.sun.net.httpserver.HttpServer;
import com.welrovan.theme.store.ThemeDetailActivity;
import com.welrovan.theme.store.ThemePreviewActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.widget.GridView;
import app.fragment.ThemeDetailFragment;
import app.model2.ThemeDataBean;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import storetabstest.WallpaperTabScreenTest;
import app.util.ThemeDataHelper;
import prefs.ThemePrefs;

/**
 * A theme's detail, as the store's feed opens it: it pages the theme's previews; "download" fetches
 * the zip from the theme server (on loopback, serving a zip made here) and unpacks it into the
 * theme folder, which the store's mine tab, open meanwhile, then lists; the button opens the
 * theme's preview, whose apply sets the theme and its wallpaper, and the settings' "Icon theme"
 * row, which named the default theme before, names it. A prime theme sends an unpaid user to the prime screen and downloads nothing. A
 * like in the detail is kept where the store's lists read it; its heart shows one picture per state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeDetailJobTest {
    private static final int THEME_CAMERA = Color.MAGENTA;
    private HttpServer server;
    private final AtomicInteger zipRequests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("wallpaper.jpg"));
            Bitmap picture = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.GREEN);
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.closeEntry();
            // the theme's camera icon, named as the launcher's appfilter maps the stock camera
            out.putNextEntry(new ZipEntry("camera.png"));
            Bitmap camera = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            camera.eraseColor(THEME_CAMERA);
            camera.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.closeEntry();
        }
        final byte[] zip = bytes.toByteArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            zipRequests.incrementAndGet();
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private ThemeDataBean theme(String name, boolean prime) {
        ThemeDataBean bean = new ThemeDataBean();
        bean.themeName = name;
        bean.themePackageName = "com.welrovan.theme." + name;
        bean.imgFilePath = ThemeDataHelper.themeRootDir;
        bean.imgZipUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name + ".zip";
        for (int i = 0; i < 4; i++) {
            bean.themePreviews.add("http://127.0.0.1:9/p" + i + ".jpg");
        }
        bean.isTestTheme = prime;
        return bean;
    }

    private ThemeDetailActivity open(ThemeDataBean bean) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ThemeDetailActivity.class).putExtra("theme_data", bean);
        return Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
    }

    private static void idle() {
        for (int i = 0; i < 2; i++) {
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The centre pixel of a drawable drawn at its own size. */
    private static int centre(Drawable icon) {
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The dock's icon of the app. */
    private static TextView dockIcon(Launcher launcher, ComponentName cn) {
        CellLayout dock = (CellLayout) launcher.getHotseat().getChildAt(0);
        for (int i = 0; i < dock.getShortcutsAndWidgets().getChildCount(); i++) {
            View child = dock.getShortcutsAndWidgets().getChildAt(i);
            if (child.getTag() instanceof ShortcutInfo && cn.equals(((ShortcutInfo) child.getTag()).intent.getComponent())) {
                return (TextView) child;
            }
        }
        return null;
    }

    /** The corner pixel of a drawable drawn at its own size. */
    private static int corner(Drawable icon) {
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        return corner(bitmap);
    }

    /** The pixel an eighth in from the top-left corner, inside an unshaped icon's square. */
    private static int corner(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 8, bitmap.getHeight() / 8);
    }

    /** The view under root that shows the text. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Bitmap drawerIcon(Launcher launcher, ComponentName cn) {
        for (AppInfo info : launcher.getModel().mBgAllAppsList.data) {
            if (cn.equals(info.componentName)) return info.iconBitmap;
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void downloadUnpacksTheThemeAndThenOpensItsPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone has the stock camera, which the dock holds, and an app no theme maps.
        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        IntentFilter launch = new IntentFilter(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        spm.addActivityIfNotPresent(camera).nonLocalizedLabel = "Camera";
        spm.addIntentFilterForActivity(camera, launch);
        spm.addActivityIfNotPresent(notes).nonLocalizedLabel = "Notes";
        spm.addIntentFilterForActivity(notes, launch);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        // The phone's network is up (the launcher watches for it before the store downloads).
        android.net.ConnectivityManager connectivity = app.getSystemService(android.net.ConnectivityManager.class);
        for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(org.robolectric.shadows.ShadowNetwork.newInstance(1));
        }
        assertNotEquals(THEME_CAMERA, centre(dockIcon(launcher, camera).getCompoundDrawables()[1]));
        Bitmap notesIcon = drawerIcon(launcher, notes);
        assertNotNull(notesIcon);

        // The store's config lists Ocean and recommends Basalt (7 likes on the server).
        new File(ThemeDataHelper.themeRootDir).mkdirs();
        try (java.io.FileWriter out = new java.io.FileWriter(ThemeDataHelper.themeRootDir + "theme_config_new2")) {
            out.write("{\"themes\":[{\"theme_name\":\"Ocean\",\"theme_preview\":[\"http://127.0.0.1:9/o.jpg\"],\"category_name\":[\"latest\"]},"
                    + "{\"theme_name\":\"Basalt\",\"theme_like\":7}]}");
        }
        // The settings' "Icon theme" row names the default theme; the store it opens shows its mine
        // tab, then its themes tab, before the download.
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        for (int i = 0; i < setting.getPreferenceScreen().getRootAdapter().getCount(); i++) {
            Object row = setting.getPreferenceScreen().getRootAdapter().getItem(i);
            if (row instanceof Preference && "theme".equals(((Preference) row).getKey())) {
                setting.getPreferenceScreen().onItemClick(null, null, i, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(com.welrovan.theme.R.string.launcher_default_theme), String.valueOf(setting.findPreference("pref_icon_theme").getSummary()));
        PreferenceScreen themeScreen = (PreferenceScreen) setting.findPreference("theme");
        for (int i = 0; i < themeScreen.getRootAdapter().getCount(); i++) {
            Object row = themeScreen.getRootAdapter().getItem(i);
            if (row instanceof Preference && "pref_icon_theme".equals(((Preference) row).getKey())) {
                themeScreen.onItemClick(null, null, i, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                WallpaperTabScreenTest.next(KKStoreTabHostActivity.class.getName())).setup().get();
        store.findViewById(com.welrovan.theme.store.R.id.radio_button_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        store.findViewById(com.welrovan.theme.store.R.id.radio_button_theme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ThemeDataBean ocean = theme("Ocean", false);
        ThemeDetailActivity detail = open(ocean);
        // Its heart shows one picture per state: a like shows what a liked theme's detail draws, an
        // unlike what this one first drew.
        int unliked = centre(detail.binding.previewImage.getDrawable());
        detail.binding.previewImage.performClick();
        int liked = centre(detail.binding.previewImage.getDrawable());
        assertNotEquals(unliked, liked);
        assertEquals(liked, centre(open(ocean).binding.previewImage.getDrawable()));
        detail.binding.previewImage.performClick();
        assertEquals(unliked, centre(detail.binding.previewImage.getDrawable()));
        // Basalt liked among the recommendations, then unliked in a detail opened again, reads 7, not liked, drawn again too.
        RecyclerView recommendations = detail.binding.recyclerView;
        for (int i = 0; i < 150 && recommendations.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ((ThemeLatestViewItemBinding) DataBindingUtil.getBinding(recommendations.getChildAt(0))).actionButton.performClick();
        recommendations = open(ocean).binding.recyclerView;
        for (int i = 0; i < 150 && recommendations.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ThemeLatestViewItemBinding basalt = DataBindingUtil.getBinding(recommendations.getChildAt(0));
        assertEquals("8", basalt.likeCountView.getText().toString());
        basalt.actionButton.performClick();
        recommendations.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        basalt = DataBindingUtil.getBinding(recommendations.getChildAt(0));
        assertEquals("7", basalt.likeCountView.getText().toString());
        assertEquals(com.welrovan.theme.R.drawable.theme_fav_outline, shadowOf(basalt.likeIcon.getDrawable()).getCreatedFromResId());
        // Four previews: the first is the cover, the other three are paged.
        assertEquals(3, detail.binding.themeRecyclerView.getAdapter().getItemCount());
        // Each page has a phone screen's shape at a size to look at (180 x 320 dp)
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View page = detail.binding.themeRecyclerView.getChildAt(0);
        float dp = detail.getResources().getDisplayMetrics().density;
        assertEquals(180 * dp, page.getWidth(), 1);
        assertEquals(320 * dp, page.getHeight(), 1);
        // The recommendations start below the previews, and the button says what it does.
        int[] previews = new int[2];
        int[] recommended = new int[2];
        detail.binding.themeRecyclerView.getLocationInWindow(previews);
        detail.binding.recyclerView.getLocationInWindow(recommended);
        assertTrue(recommended[1] >= previews[1] + detail.binding.themeRecyclerView.getHeight());
        assertEquals("Download", detail.binding.downloadButton.getText().toString());

        detail.binding.downloadButton.performClick();
        File unpacked = new File(ThemeDataHelper.themeRootDir + "Ocean/wallpaper.jpg");
        for (int i = 0; i < 150 && !unpacked.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(unpacked.exists());
        assertEquals(1, zipRequests.get());
        assertEquals(app.getString(com.welrovan.theme.R.string.apply_theme), detail.binding.downloadButton.getText().toString());

        detail.binding.downloadButton.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ThemePreviewActivity.class.getName(), next.getComponent().getClassName());

        // Apply makes it the theme in use and sets the theme's wallpaper.
        ThemePreviewActivity preview = Robolectric.buildActivity(ThemePreviewActivity.class, next).setup().get();
        // Its icon page shows the camera as the theme draws it.
        preview.binding.iconView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ThemePreviewConfigFragment icons = (ThemePreviewConfigFragment) preview.getSupportFragmentManager().findFragmentById(preview.binding.frame.getId());
        // The page hides the preview under it: where the preview's title was, the page's own ground
        // shows, and a tap where the preview's icon button was reaches the page, not that button under it.
        View window = preview.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        int[] title = new int[2];
        preview.binding.titleView.getLocationInWindow(title);
        java.util.HashSet<Integer> underTitle = new java.util.HashSet<>();
        for (int x = title[0]; x < title[0] + preview.binding.titleView.getWidth(); x++) {
            underTitle.add(drawn.getPixel(x, title[1] + preview.binding.titleView.getHeight() / 2));
        }
        assertEquals(1, underTitle.size());
        int[] button = new int[2];
        preview.binding.iconView.getLocationInWindow(button);
        float bx = button[0] + preview.binding.iconView.getWidth() / 2f, by = button[1] + preview.binding.iconView.getHeight() / 2f;
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, bx, by, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, bx, by, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, preview.getSupportFragmentManager().getBackStackEntryCount());
        RecyclerView shown = icons.binding.recyclerView;
        shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        shown.layout(0, 0, 1080, shown.getMeasuredHeight());
        Drawable previewCamera = null;
        for (int i = 0; i < shown.getChildCount(); i++) {
            app.databinding2.ItemBaseBinding item = ((ThemePreviewConfigFragment.ShapeViewHolder) shown.getChildViewHolder(shown.getChildAt(i))).getBinding();
            if ("Camera".equals(item.title.getText().toString())) {
                previewCamera = item.icon.getDrawable();
            }
        }
        assertNotNull(previewCamera);
        assertEquals(THEME_CAMERA, centre(previewCamera));
        preview.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        preview.binding.footerText.performClick();
        assertEquals("com.welrovan.theme.Ocean", ThemePrefs.getThemePackageName(app));
        // The home screen's camera is the theme's; the app the theme does not map keeps its icon.
        idle();
        assertEquals(THEME_CAMERA, centre(dockIcon(launcher, camera).getCompoundDrawables()[1]));
        assertEquals(THEME_CAMERA, drawerIcon(launcher, camera).getPixel(drawerIcon(launcher, camera).getWidth() / 2, drawerIcon(launcher, camera).getHeight() / 2));
        Bitmap notesAfter = drawerIcon(launcher, notes);
        assertEquals(notesIcon.getPixel(notesIcon.getWidth() / 2, notesIcon.getHeight() / 2), notesAfter.getPixel(notesAfter.getWidth() / 2, notesAfter.getHeight() / 2));
        WallpaperManager manager = WallpaperManager.getInstance(app);
        for (int i = 0; i < 150 && shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The theme's camera fills its square.
        assertEquals(THEME_CAMERA, corner(dockIcon(launcher, camera).getCompoundDrawables()[1]));
        assertEquals(THEME_CAMERA, corner(drawerIcon(launcher, camera)));

        // Opened again, its icon settings: round, for all icons, the content smaller; Apply.
        detail.binding.downloadButton.performClick();
        preview = Robolectric.buildActivity(ThemePreviewActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        preview.binding.iconView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        icons = (ThemePreviewConfigFragment) preview.getSupportFragmentManager().findFragmentById(preview.binding.frame.getId());
        withText(icons.binding.pager, "Round").performClick();
        icons.binding.firstRadio.performClick();
        icons.binding.seekBar.setProgress(10);
        shadowOf(icons.binding.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(icons.binding.seekBar);
        icons.binding.image.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        preview.binding.footerText.performClick();
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("circle", prefs.getString("theme_icon_shape", "none"));
        assertEquals(0.9f, prefs.getFloat("theme_content_size_scale", 1f), 0.001f);
        assertTrue(prefs.getBoolean("icon_shape_adapter_all_fpp", false));
        // The home screen's camera is now round: its corner shows through, its middle is the theme's.
        idle();
        assertEquals(0, Color.alpha(corner(dockIcon(launcher, camera).getCompoundDrawables()[1])));
        assertEquals(THEME_CAMERA, centre(dockIcon(launcher, camera).getCompoundDrawables()[1]));
        assertEquals(0, Color.alpha(corner(drawerIcon(launcher, camera))));

        // The launcher's settings, Theme: the "Icon theme" row names the theme applied.
        setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        PreferenceScreen screen = setting.getPreferenceScreen();
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            Object row = screen.getRootAdapter().getItem(i);
            if (row instanceof Preference && "theme".equals(((Preference) row).getKey())) {
                screen.onItemClick(null, null, i, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ocean", String.valueOf(setting.findPreference("pref_icon_theme").getSummary()));

        // Back to the default theme through the store's mine tab, open since before the download: it lists Ocean.
        store.findViewById(com.welrovan.theme.store.R.id.radio_button_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ThemeDetailFragment mine = (ThemeDetailFragment) store.getSupportFragmentManager().findFragmentByTag("MINE");
        GridView grid = mine.getPages().get(0).findViewById(com.welrovan.theme.store.R.id.themes_tab);
        // Its grid draws Ocean as a cell, not only the cells it drew before the download.
        View oceanCell = withText(grid, "Ocean");
        assertNotNull(oceanCell);
        assertEquals(3, grid.getChildCount());
        // A tap on it opens its apply screen.
        grid.performItemClick(oceanCell, grid.getPositionForView(oceanCell), 0);
        Intent applyScreen = WallpaperTabScreenTest.next(com.welrovan.theme.store.ThemeApplyActivity.class.getName());
        assertEquals("Ocean", ((ThemeDataBean) applyScreen.getSerializableExtra("theme_data")).themeName);
        // Default theme, system theme, then Ocean, which is marked applied; the default is picked and applied.
        assertTrue(((ThemeDataBean) grid.getAdapter().getItem(2)).isApply);
        assertEquals(app.getString(com.welrovan.theme.R.string.launcher_default_theme), ((ThemeDataBean) grid.getAdapter().getItem(0)).themeName);
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(((ThemeDataBean) grid.getAdapter().getItem(0)).isApply);
        assertFalse(((ThemeDataBean) grid.getAdapter().getItem(2)).isApply);
        idle();
        // The dock's camera has its own picture again.
        assertNotEquals(THEME_CAMERA, centre(dockIcon(launcher, camera).getCompoundDrawables()[1]));
    }

    @Test
    public void primeThemeSendsAnUnpaidUserToThePrimeScreen() throws Exception {
        ThemeDetailActivity detail = open(theme("Forest", true));
        detail.binding.downloadButton.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.welrovan.PrimeActivity", next.getAction());
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, zipRequests.get());
        assertEquals(0, detail.binding.downloadButton.getState());
    }

    @Test
    public void failedDownloadOffersTheDownloadAgain() throws Exception {
        // The theme server is down for this theme's zip.
        server.createContext("/down/", exchange -> {
            zipRequests.incrementAndGet();
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        ThemeDataBean dune = theme("Dune", false);
        dune.imgZipUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/down/Dune.zip";
        ThemeDetailActivity detail = open(dune);
        detail.binding.downloadButton.performClick();
        for (int i = 0; i < 150 && detail.binding.downloadButton.getState() != 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Download", detail.binding.downloadButton.getText().toString());
        detail.binding.downloadButton.performClick();
        for (int i = 0; i < 150 && zipRequests.get() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, zipRequests.get());
    }

    @Test
    public void likeInTheDetailIsKeptForTheStoreAndTakenBack() {
        Application app = RuntimeEnvironment.getApplication();
        ThemeDataBean sky = theme("Sky", false);
        sky.themeLike = 4;
        ThemeDetailActivity detail = open(sky);
        detail.binding.previewImage.performClick();
        assertEquals("5", detail.binding.titleText.getText().toString());
        assertTrue(ThemePrefs.isLiked(app, "Sky"));
        assertEquals(5, ThemePrefs.getLikeCount(app, 4, "Sky"));

        detail.binding.previewImage.performClick();
        assertEquals("4", detail.binding.titleText.getText().toString());
        assertFalse(ThemePrefs.isLiked(app, "Sky"));
    }
}
