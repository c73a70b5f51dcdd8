/*
 * Checks that updating the applied icon pack redraws the launcher's icons without a restart. The
 * pack is registered and applied as in the uninstall case, with packPictures making every mapped
 * icon green. packPictures is then called again with red before an ACTION_PACKAGE_ADDED broadcast
 * marked as replacing, and the camera must read red. The order matters: the new resources must be
 * in place before the broadcast, because the launcher reloads icons from them when the broadcast
 * arrives.
 */
package com.welrovan.theme.store.themes.apply;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.R;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import app.fragment.ThemeDetailFragment;
import drawertest.AppDrawerJobTest;
import storetabstest.WallpaperTabScreenTest;

/** Mine › Icon packs: the icon-pack app applied as the launcher's theme is updated. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconPackUpdateTest {

    /** The camera's icon in the launcher's apps. */
    private static int cameraIcon(LauncherModel model) {
        // Two rounds of idling the worker and main loopers let the icon reload, and the
        // main-thread work it posts, finish before the model is read.
        for (int i = 0; i < 2; i++) {
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (AppInfo info : model.mBgAllAppsList.data) {
            if (new ComponentName("com.android.camera", "com.android.camera.Camera").equals(info.componentName)) {
                // The centre pixel falls inside the pack's single-colour picture, so it equals the
                // pack's colour whenever the pack's icon is used.
                return info.iconBitmap.getPixel(info.iconBitmap.getWidth() / 2, info.iconBitmap.getHeight() / 2);
            }
        }
        throw new AssertionError("no camera");
    }

    /** The pack's resources: the launcher's own component map as its appfilter, a picture of one colour for each name. */
    public static void packPictures(int color) {
        Resources own = RuntimeEnvironment.getApplication().getResources();
        // put replaces the earlier entry for the same package name, so a second call swaps what
        // the pack draws; the anonymous Resources captures color, and each draw returns a new 48 x
        // 48 bitmap filled with it.
        ShadowPackageManager.resources.put("com.example.pack", new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                // The xml type gets the launcher's own appfilter as the pack's component map, and
                // every other name resolves to a drawable, so each mapped app gets a picture.
                return "xml".equals(type) ? R.xml.appfilter_android_l : R.drawable.like;
            }

            @Override
            public Drawable getDrawableForDensity(int id, int density, Theme theme) {
                Bitmap picture = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
                picture.eraseColor(color);
                return new BitmapDrawable(own, picture);
            }
        });
    }

    /**
     * The pack applied from Mine › Icon packs draws the camera green; the pack is updated and now
     * draws it red: the launcher shows the red camera without a restart.
     */
    @Test
    public void updatingTheAppliedIconPackRedrawsItsIcons() {
        Application app = RuntimeEnvironment.getApplication();
        AppDrawerJobTest.install("com.android.camera", "com.android.camera.Camera", "Camera");
        ResolveInfo pack = new ResolveInfo();
        pack.activityInfo = new ActivityInfo();
        pack.activityInfo.name = "com.example.pack.Main";
        pack.activityInfo.packageName = "com.example.pack";
        pack.activityInfo.applicationInfo = new ApplicationInfo();
        pack.activityInfo.applicationInfo.packageName = "com.example.pack";
        pack.nonLocalizedLabel = "Green pack";
        // Registering for the action the launcher looks icon packs up by makes the pack listed;
        // installPackage gives it the installed-package entry the removal and update paths work
        // on.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), pack);
        PackageInfo packInfo = new PackageInfo();
        packInfo.packageName = "com.example.pack";
        packInfo.applicationInfo = pack.activityInfo.applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(packInfo);
        // The green resources must be in place before the store opens and the pack is applied.
        packPictures(Color.GREEN);

        KKStoreTabHostActivity store = WallpaperTabScreenTest.openStoreFromLauncher();
        LauncherModel model = LauncherAppState.getInstance(app).getModel();
        ((RadioGroup) store.findViewById(R.id.radio_group)).check(R.id.radio_button_mine);
        shadowOf(Looper.getMainLooper()).idle();
        ThemeDetailFragment mine = (ThemeDetailFragment) store.getSupportFragmentManager().findFragmentByTag("MINE");
        mine.selectTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Item 0 of the icon-pack grid is the only pack registered; clicking it applies the pack.
        WallpaperTabScreenTest.find(mine.getPages().get(3), GridView.class).performItemClick(null, 0, 0);
        assertEquals(Color.GREEN, cameraIcon(model));

        // The system replaces the pack with its new version.
        packPictures(Color.RED);
        // EXTRA_REPLACING set to true marks the broadcast as an update of an installed package
        // rather than a new install.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.pack"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        assertEquals(Color.RED, cameraIcon(model));
    }
}
