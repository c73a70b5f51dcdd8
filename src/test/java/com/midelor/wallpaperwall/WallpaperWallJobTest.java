/*
 * Drives the wallpaper wall through one long Robolectric test in which later steps reuse what
 * earlier ones produced, so the order of steps matters. The live wallpaper service is resolved
 * with its meta-data to find the settings activity, and that screen is followed through the guide
 * into the preview. The preview's add-tile request opens the image picker, and the request intent
 * is kept so a result naming a cache file can be sent back to the preview. The preview's list, its
 * interval buttons, its footer and the picked item's remove mark are then checked against the
 * wall's saved paths and the interval preference. The texts helper flattens every TextView under a
 * view into one string, so a screen's wording can be searched at once.
 */
package com.midelor.wallpaperwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallery.imageselector.ImageSelectorActivity;
import com.midelor.wallpaperwall.service.WallpaperWallServices;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The wallpaper wall: the live wallpaper's settings entry opens the guide, which opens the preview; the add tile opens the image picker, whose
 * picked photos wear a check mark and are copied into the wall; the interval choice is kept;
 * "set" asks the system to preview the wall's live wallpaper service; a picked picture's remove mark shows and takes it off.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperWallJobTest {
    /**
     * Collects text depth first: it starts with the view's own text if it is a TextView, or an
     * empty string otherwise, then appends each child's result after a newline. For a layout
     * holding a title and a button this gives "\ntitle\nbutton".
     */
    private static String texts(View v) {
        StringBuilder all = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
        // The instanceof test runs on every pass, so a view that is not a ViewGroup ends the loop
        // before any cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append('\n').append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void guidePickIntervalAndSet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any screen opens, so the picker later runs with image read access already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        // The system's live-wallpaper picker opens the wall's settings screen, which its meta-data names.
        Intent service = new Intent(WallpaperService.SERVICE_INTERFACE).setClass(app, WallpaperWallServices.class);
        // Without GET_META_DATA the ResolveInfo carries no meta-data, and WallpaperInfo would have
        // no wallpaper description to read the settings activity from.
        ResolveInfo wall = app.getPackageManager().resolveService(service, PackageManager.GET_META_DATA);
        String settings = new WallpaperInfo(app, wall).getSettingsActivity();
        assertEquals(WallpaperWallGuideActivity.class.getName(), settings);
        // Built from an intent naming the class that the meta-data reported, the way the system
        // picker would open it.
        WallpaperWallGuideActivity guide = Robolectric.buildActivity(WallpaperWallGuideActivity.class,
                new Intent().setClassName(app, settings)).setup().get();
        assertTrue(texts(guide.getWindow().getDecorView()).contains("Wallpaper wall"));
        guide.findViewById(R.id.confirm).performClick();
        // The tap only records the started intent; the preview is built from it by hand next.
        Intent opened = shadowOf(guide).getNextStartedActivity();
        assertEquals(WallpaperWallPreviewActivity.class.getName(), opened.getComponent().getClassName());

        WallpaperWallPreviewActivity preview = Robolectric.buildActivity(WallpaperWallPreviewActivity.class, opened).setup().get();
        // Lets work posted during the preview's setup run before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = preview.binding.recyclerView;
        // Nothing attaches the list to a window here, so it is measured and laid out by hand;
        // without this findViewHolderForAdapterPosition returns null. Position 0 is the add tile.
        list.measure(1080, 400);
        list.layout(0, 0, 1080, 400);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_0392).performClick();
        // The request intent is kept so the picker's result can be delivered against it later.
        ShadowActivity.IntentForResult pick = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // In the picker a tapped photo wears its check mark, the others none; a second tap takes it off.
        Robolectric.setupContentProvider(com.gallery.imageselector.AlbumListTest.Media.class, MediaStore.AUTHORITY);
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pick.intent).setup().get();
        RecyclerView photos = picker.findViewById(R.id.image_list);
        // Photos load asynchronously; this polls at most 150 times with 20 ms sleeps, about three
        // seconds, idling the main looper so posted results reach the adapter, until at least
        // three photos are listed.
        for (int i = 0; i < 150 && photos.getAdapter().getItemCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A phone-sized layout makes sure children 0 and 1 exist for the taps below.
        photos.measure(1080, 1920);
        photos.layout(0, 0, 1080, 1920);
        // The check mark is fetched once before the taps, so both visibility checks look at the
        // same view.
        ImageView mark = photos.getChildAt(0).findViewById(R.id.id_03e9);
        photos.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertNotNull(mark.getDrawable());
        assertEquals(View.GONE, photos.getChildAt(1).findViewById(R.id.id_03e9).getVisibility());
        photos.getChildAt(0).performClick();
        assertEquals(View.GONE, mark.getVisibility());

        // This three-byte file, not a gallery photo, is what the preview receives; the test only
        // counts that it reaches the wall's folder.
        File picked = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getPath());
        shadowOf(preview).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // Waits up to about three seconds, idling between sleeps, until the adapter holds two
        // items: the add tile plus the copied image.
        for (int i = 0; i < 150 && preview.adapter.getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle so any update posted after the count changed lands before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // The add tile and the copied image, which the live wallpaper will find in the wall's folder.
        assertEquals(2, preview.adapter.getItemCount());
        assertEquals(1, common.NetworkUtils.loadWallpaperPaths(app).size());

        // The labels do not follow the button numbering: "1 hour" belongs to radioButton3, which
        // is the one clicked.
        assertEquals("10 min", preview.binding.radioButton1.getText().toString());
        assertEquals("12 hours", preview.binding.radioButton2.getText().toString());
        assertEquals("Never", preview.binding.radioButton4.getText().toString());
        assertEquals("1 hour", preview.binding.radioButton3.getText().toString());
        preview.binding.radioButton3.performClick();
        // 60 × 60 × 1000 = 3600000 ms is one hour; the default of 0 makes a missing write fail the
        // assertion.
        assertEquals(3600000L, app.getSharedPreferences("wallpaper_wall_prefs", Context.MODE_PRIVATE).getLong("interval_times", 0));

        preview.binding.footerText.performClick();
        // The footer acts as the set button: its intent asks the system to change the live
        // wallpaper, with the wall's service as the component extra.
        Intent set = shadowOf(preview).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, set.getAction());
        assertEquals(new ComponentName(preview, WallpaperWallServices.class),
                set.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // The picked picture wears a remove mark to be seen; a tap on it takes the picture off.
        list.measure(1080, 400);
        // Laid out again because the adapter changed; position 1 is now the picked picture.
        list.layout(0, 0, 1080, 400);
        ImageView remove = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_0391);
        assertEquals(View.VISIBLE, remove.getVisibility());
        assertNotNull(remove.getDrawable());
        remove.performClick();
        // After the idle the list is back to the add tile alone and the wall's saved paths are
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, preview.adapter.getItemCount());
        assertEquals(0, common.NetworkUtils.loadWallpaperPaths(app).size());
    }
}
