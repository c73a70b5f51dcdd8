package drawertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.model.creative.launcher.ABCChoseAppsActivity;
import com.model.creative.launcher.ABCPrimeFeaturesPrefActivity;
import com.model.creative.launcher.ABCDrawerPrefActivity;
import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.AppsCustomizeCellLayout;
import com.model.creative.launcher.AppsCustomizeCellLayoutList;
import com.model.creative.launcher.AppsCustomizeCellLayoutVertical;
import com.model.creative.launcher.AppsCustomizeCellLayoutVerticalCategory;
import com.model.creative.launcher.AppsCustomizePagedView;
import com.model.creative.launcher.FolderIcon;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;
import com.model.creative.launcher.setting.pref.ABCDrawerSortingPrefActivity;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.GestureActionUtil;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.MineIconPackView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;

import app.fragment.ThemeDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/**
 * The settings screen from the launcher: a swipe down set to "launcher settings" opens it. The
 * drawer grid and two-line labels chosen in the drawer settings and the apps hidden from the main screen reach the
 * running launcher's drawer as it opens next, as does each drawer style (Vertical's and Category's
 * ruler letters bring their rows to the top, also after the list scrolled, and start no app); a
 * new desktop grid, icon size or label size restarts the launcher on return. Title bars and dialog
 * buttons read on their ground; the settings' title bar shows the prime button, which opens the
 * prime features; "Icon packs" opens the store's icon packs, and the pack chosen there names the
 * "Icon theme" row. A picture picked and cropped for the folder preview background's Custom image
 * shows on that row on return, and on the home screen's folders as the launcher starts again on
 * return, at once or seconds later.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsFromLauncherJobTest.ShadowPictures.class)
public class SettingsFromLauncherJobTest {

    /** Robolectric's MediaStore hands back a blank bitmap for any picture; this one reads it as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowPictures {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** The pixel of the drawn window at the view's top-left corner. */
    public static int groundOf(View view) {
        View root = view.getRootView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return shot.getPixel(at[0] + 1, at[1] + 1);
    }

    /** The pixel of the drawn window at the view's centre. */
    static int centreOf(View view) {
        View root = view.getRootView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return shot.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    public static void assertReads(TextView text, int ground) {
        assertTrue(text.getText() + " on its ground",
                Math.abs(Color.luminance(text.getCurrentTextColor()) - Color.luminance(ground)) > 0.4f);
    }

    public static void tap(PreferenceScreen screen, String key) {
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                screen.onItemClick(null, null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    /** The first button on the right of an activity's title bar. */
    public static View titleBarButton(Activity activity) {
        ViewGroup titleBar = activity.getWindow().getDecorView().findViewById(activity.getResources().getIdentifier("action_bar", "id", "android"));
        for (int i = 0; i < titleBar.getChildCount(); i++) {
            if (titleBar.getChildAt(i) instanceof ActionMenuView) return ((ActionMenuView) titleBar.getChildAt(i)).getChildAt(0);
        }
        return null;
    }

    /** Whether a shown text view under the view reads the text. */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void settingsChosenReachTheRunningLauncher() throws Exception {
        AppDrawerJobTest.install("com.example.notes", "com.example.notes.Main", "Notes");
        AppDrawerJobTest.install("com.example.clock", "com.example.clock.Main", "Clock");
        PackageInfo clockPackage = new PackageInfo();
        clockPackage.packageName = "com.example.clock";
        clockPackage.firstInstallTime = System.currentTimeMillis();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(clockPackage);
        AppDrawerJobTest.install("com.example.puzzle", "com.example.puzzle.Main", "2048 Puzzle");
        for (int i = 10; i < 50; i++) {
            AppDrawerJobTest.install("com.example.a" + i, "com.example.a" + i + ".Main", (i < 20 ? "Yak " : "Zeta ") + i);
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_guesture_swipe_down", "3").commit();
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // A swipe down on the home screen (gesture 4), set to "launcher settings".
        GestureActionUtil.startGestureAction(4, launcher, 0, null, null);
        home.pause().stop();
        Intent toSettings = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LauncherSetting.class.getName(), toSettings.getComponent().getClassName());
        ActivityController<LauncherSetting> settings = Robolectric.buildActivity(LauncherSetting.class, toSettings).setup();
        LauncherSetting setting = settings.get();
        shadowOf(Looper.getMainLooper()).idle();

        // The title bar's prime button shows its mark and opens the prime features.
        View prime = titleBarButton(setting);
        assertTrue(prime.getWidth() > 0 && prime instanceof ImageView && ((ImageView) prime).getDrawable() != null);
        prime.performClick();
        assertEquals(ABCPrimeFeaturesPrefActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        tap(setting.getPreferenceScreen(), "drawer");
        Intent toDrawer = shadowOf(setting).getNextStartedActivity();
        assertEquals(ABCDrawerPrefActivity.class.getName(), toDrawer.getComponent().getClassName());
        ABCDrawerPrefActivity drawer = Robolectric.buildActivity(ABCDrawerPrefActivity.class, toDrawer).setup().get();

        tap(drawer.getPreferenceScreen(), "pref_drawer_grid_size");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.drawer_grid_rows)).setValue(4);
        ((NumberPicker) dialog.findViewById(R.id.drawer_grid_columns)).setValue(3);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("4 x 3", drawer.findPreference("pref_drawer_grid_size").getSummary().toString());

        // The main screen's hide-apps row: the app picker; Notes is picked.
        tap(setting.getPreferenceScreen(), "pref_hide_apps");
        Intent toPicker = shadowOf(setting).getNextStartedActivity();
        ABCChoseAppsActivity picker = Robolectric.buildActivity(ABCChoseAppsActivity.class, toPicker).setup().get();
        // Its title reads on its bar.
        View bar = picker.getWindow().getDecorView().findViewById(picker.getResources().getIdentifier("action_bar", "id", "android"));
        TextView barTitle = null;
        for (int i = 0; i < ((android.view.ViewGroup) bar).getChildCount(); i++) {
            if (((android.view.ViewGroup) bar).getChildAt(i) instanceof TextView) {
                barTitle = (TextView) ((android.view.ViewGroup) bar).getChildAt(i);
            }
        }
        assertEquals("Hide apps", barTitle.getText().toString());
        assertReads(barTitle, groundOf(bar));
        ListView list = picker.findViewById(R.id.grid);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("Notes".contentEquals(((AppInfo) row.getTag()).title)) {
                picker.ItemClick(row);
            }
        }
        picker.findViewById(R.id.done).performClick();
        shadowOf(setting).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // PrefsManager's worker saves the hidden apps.
        for (int i = 0; i < 200 && SettingData.getHideApps(setting).isEmpty(); i++) {
            Thread.sleep(10);
        }

        // "Security and privacy", past its unlock pattern: its title bar names the screen as the row does.
        PreferenceManager.getDefaultSharedPreferences(setting).edit().putString("pref_common_change_unlock_pattern", "1235").commit();
        tap(setting.getPreferenceScreen(), "pref_common_security_and_privacy");
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivity(), Activity.RESULT_OK, null);
        Activity security = Robolectric.buildActivity(ABCCommonSecurityAndPrivacyPrefActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        String rowTitle = setting.findPreference("pref_common_security_and_privacy").getTitle().toString();
        assertTrue(rowTitle + " on the bar", shows(security.getWindow().getDecorView().findViewById(security.getResources().getIdentifier("action_bar", "id", "android")), rowTitle));

        // The desktop screen's grid: 6 x 5.
        tap(setting.getPreferenceScreen(), "desktop");
        PreferenceScreen desktop = (PreferenceScreen) setting.findPreference("desktop");
        tap(desktop, "pref_desktop_grid_size");
        AlertDialog grid = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) grid.findViewById(R.id.id_0557)).setValue(6);
        ((NumberPicker) grid.findViewById(R.id.id_0558)).setValue(5);
        grid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Back on the home screen: the launcher restarts for the desktop grid once the model's
        // worker has written what it queued.
        home.restart().resume();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The desktop's icon size and label size restart it on return as well, so its pages are
        // built again at the new size.
        for (String key : new String[]{"pref_desktop_icon_scale", "pref_desktop_text_size"}) {
            ShadowProcess.reset();
            home.pause().stop();
            tap(desktop, key);
            AlertDialog size = (AlertDialog) ShadowDialog.getLatestDialog();
            ((SeekBar) size.findViewById(R.id.id_0262)).setProgress(120);
            size.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            home.restart().resume();
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(key, ShadowProcess.wasKilled(Process.myPid()));
        }

        // A swipe up opens the drawer: its pages take the new grid and leave Notes out.
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        AppsCustomizePagedView content = launcher.mAppsCustomizeContent;
        AppsCustomizeCellLayout page = (AppsCustomizeCellLayout) content.getChildAt(0);
        assertEquals(3, page.getCountX());
        assertEquals(4, page.getCountY());
        ArrayList<String> titles = new ArrayList<>();
        for (AppInfo app : content.mApps) {
            titles.add(String.valueOf(app.title));
        }
        assertTrue(titles.toString(), titles.contains("Clock") && !titles.contains("Notes"));
        // Two-line labels ticked in the drawer settings: opened again, its labels take up to two lines.
        launcher.onBackPressed();
        tap(drawer.getPreferenceScreen(), "pref_drawer_display_label_as_two_lines");
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        page = (AppsCustomizeCellLayout) content.getChildAt(0);
        assertEquals(2, ((TextView) page.getShortcutsAndWidgets().getChildAt(0)).getMaxLines());

        // The drawer settings' "Sort apps" row opens the sorting screen, whose sort row lists its orders.
        tap(drawer.getPreferenceScreen(), "pref_drawer_sort");
        Intent toSorting = shadowOf(drawer).getNextStartedActivity();
        ABCDrawerSortingPrefActivity sorting = Robolectric.buildActivity(ABCDrawerSortingPrefActivity.class, toSorting).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment sort = (PreferenceFragment) sorting.getFragmentManager().findFragmentByTag("DRAWER_SORT_PREF_ACTIVITY");
        tap(sort.getPreferenceScreen(), "pref_apps_sort_new_second");
        ListView orders = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, orders.getAdapter().getCount());
        assertEquals("By name", orders.getAdapter().getItem(0).toString());
        TextView cancel = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertReads(cancel, groundOf(cancel));

        // Its "Drawer scrolling" row offers the drawer's styles; each one chosen shows as the drawer opens next.
        ShadowDialog.getLatestDialog().dismiss();
        String[] styles = {"Horizontal", "Vertical", "List", "Category"};
        Class<?>[] pages = {AppsCustomizeCellLayout.class, AppsCustomizeCellLayoutVertical.class,
                AppsCustomizeCellLayoutList.class, AppsCustomizeCellLayoutVerticalCategory.class};
        for (int i = styles.length - 1; i >= 0; i--) {
            launcher.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(launcher.isAllAppsVisible());
            tap(sort.getPreferenceScreen(), "pref_drawer_slide_orientation");
            ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(styles.length, rows.getAdapter().getCount());
            View row = rows.getAdapter().getView(i, null, rows);
            assertEquals(styles[i], ((TextView) row.findViewById(R.id.txtv_preference_title)).getText().toString());
            rows.performItemClick(row, i, i);
            GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(pages[i], content.getChildAt(0).getClass());
            assertTrue(styles[i], shows(content.getChildAt(0), "Clock"));
            while (shadowOf(launcher).getNextStartedActivity() != null) { }
            if (i == 1) {
                // Vertical: a tap on the ruler's Z scrolls the list to the Z apps, one on its C then
                // brings Clock's row back to the top; neither starts an app.
                GridView apps = ((AppsCustomizeCellLayoutVertical) content.getChildAt(0)).getAppsCustomizeVerticalContainer();
                AppDrawerJobTest.tapRuler(launcher, 'Z');
                assertTrue(apps.getFirstVisiblePosition() > 0);
                AppDrawerJobTest.tapRuler(launcher, 'C');
                assertEquals(0, apps.getFirstVisiblePosition());
                assertNull(shadowOf(launcher).getNextStartedActivity());
            }
            if (i == 3) {
                // Category: a tap on a ruler letter brings that letter's first row to the top, also
                // after the list scrolled, and starts no app.
                ListView categories = ((AppsCustomizeCellLayoutVerticalCategory) content.getChildAt(0)).getCategoryListView();
                for (String app : new String[]{"Zeta 20", "Clock"}) {
                    AppDrawerJobTest.tapRuler(launcher, app.charAt(0));
                    assertEquals(app, String.valueOf(((ArrayList<AppInfo>) categories.getAdapter()
                            .getItem(categories.getFirstVisiblePosition())).get(0).title));
                }
                AppDrawerJobTest.tapRuler(launcher, '#');
                assertEquals(0, categories.getFirstVisiblePosition());
                assertNull(shadowOf(launcher).getNextStartedActivity());
                // Its "#" is drawn once: nothing of the list is drawn over its first row (the scroll bar aside).
                View first = categories.getChildAt(0);
                Bitmap drawn = Bitmap.createBitmap(categories.getWidth() / 2, first.getHeight(), Bitmap.Config.ARGB_8888);
                categories.draw(new Canvas(drawn));
                Bitmap alone = Bitmap.createBitmap(drawn.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
                first.draw(new Canvas(alone));
                assertTrue(drawn.sameAs(alone));
            }
        }

        // Sorted newest first, the Category style heads its rows with the apps' install age, each
        // age by its own icon: Clock, installed just now, under "Today", the others under "Earlier".
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(sort.getPreferenceScreen(), "pref_apps_sort_new_second");
        orders = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        orders.performItemClick(orders.getAdapter().getView(1, null, orders), 1, 1);
        tap(sort.getPreferenceScreen(), "pref_drawer_slide_orientation");
        ListView styleRows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        styleRows.performItemClick(styleRows.getAdapter().getView(3, null, styleRows), 3, 3);
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        ListView ages = ((AppsCustomizeCellLayoutVerticalCategory) content.getChildAt(0)).getCategoryListView();
        assertEquals("Clock", String.valueOf(((ArrayList<AppInfo>) ages.getAdapter().getItem(0)).get(0).title));
        Bitmap[] ageIcons = new Bitmap[2];
        for (int r = 0; r < 2; r++) {
            TextView header = ages.getChildAt(r).findViewById(R.id.title);
            assertEquals("", header.getText().toString());
            ageIcons[r] = ((BitmapDrawable) header.getCompoundDrawables()[1]).getBitmap();
        }
        assertFalse(ageIcons[0].sameAs(ageIcons[1]));

        // "Rate" shows the rate dialog, closed by a cross: its strokes meet in the middle, nothing is drawn above.
        tap(setting.getPreferenceScreen(), "rate");
        ImageView close = ShadowDialog.getLatestDialog().findViewById(R.id.cancel);
        Bitmap cross = Bitmap.createBitmap(close.getWidth(), close.getHeight(), Bitmap.Config.ARGB_8888);
        close.draw(new Canvas(cross));
        int middle = close.getWidth() / 2;
        assertTrue(Color.alpha(cross.getPixel(middle, middle)) > 0);
        assertEquals(0, Color.alpha(cross.getPixel(middle, middle / 2)));
        close.performClick();

        // The folder screen's "Folder preview background" > Custom image, twice: the picture picked
        // in the gallery and cropped shows on the row, and back on the home screen at once (red)
        // or 3 s later (blue, between the row's two writes, "1" then "6") the launcher starts again
        // and its folders show the picture.
        home.pause().stop();
        tap(setting.getPreferenceScreen(), "folder");
        PreferenceScreen folder = (PreferenceScreen) setting.findPreference("folder");
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            tap(folder, "pref_key_folder_preview_background");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 6, 6);
            shadowOf(Looper.getMainLooper()).idle();
            File picture = new File(setting.getCacheDir(), "picture" + color + ".png");
            Bitmap drawn = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
            drawn.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                drawn.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The gallery, then the crop screen, each hand back the picture.
            for (String action : new String[]{Intent.ACTION_CHOOSER, "com.android.camera.action.CROP"}) {
                Intent asked;
                while (!action.equals((asked = shadowOf(setting).getNextStartedActivity()).getAction())) { }
                settings.pause().stop().restart();
                shadowOf(setting).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
                settings.resume();
                shadowOf(Looper.getMainLooper()).idle();
            }
            ListView rows = folder.getDialog().findViewById(android.R.id.list);
            View preview = null;
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (shows(rows.getChildAt(i), "Folder preview background")) {
                    preview = ((ViewGroup) rows.getChildAt(i).findViewById(android.R.id.widget_frame)).getChildAt(0);
                }
            }
            // The row shows the picture, drawn in its own colour.
            assertEquals(color, centreOf(preview));
            if (color == Color.BLUE) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                for (int i = 0; i < 200 && SettingData.getFolderPreviewBackground(setting) != 1; i++) Thread.sleep(10);
            }
            settings.pause().stop();
            ShadowProcess.reset();
            home.restart().resume();
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            // The kill ends the process, and the settings' posted work with it.
            setting.getWindow().getDecorView().getHandler().removeCallbacksAndMessages(null);
            home = Robolectric.buildActivity(Launcher.class).setup();
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            ArrayList<Integer> shown = new ArrayList<>();
            home.get().getWorkspace().mapOverItems(false, (v, info) -> {
                if (v instanceof FolderIcon) shown.add(centreOf(ReflectionHelpers.getField(v, "mPreviewBackground")));
            });
            assertEquals(1, shown.size());
            // Drawn at half alpha, in the picture's colour (not the grey square).
            int blueOverRed = Color.blue(shown.get(0)) - Color.red(shown.get(0));
            assertTrue(Integer.toHexString(shown.get(0)), Math.abs(blueOverRed - (Color.blue(color) - Color.red(color))) < 100);
            assertEquals(6, SettingData.getFolderPreviewBackground(setting));
            home.pause().stop();
            settings.restart().resume();
        }

        // The theme screen's "Icon packs" opens the store's Mine section on its icon packs; the pack
        // chosen there names the "Icon theme" row on return and in settings opened again.
        ResolveInfo pack = new ResolveInfo();
        pack.activityInfo = new ActivityInfo();
        pack.activityInfo.packageName = "com.example.pebble";
        pack.nonLocalizedLabel = "Pebble Icons";
        shadowOf(setting.getPackageManager()).addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), pack);
        tap(setting.getPreferenceScreen(), "theme");
        PreferenceScreen theme = (PreferenceScreen) setting.findPreference("theme");
        tap(theme, "pref_icon_packs");
        settings.pause().stop();
        ActivityController<KKStoreTabHostActivity> store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ThemeDetailFragment mine = (ThemeDetailFragment) store.get().getSupportFragmentManager().findFragmentByTag("MINE");
        View packs = mine.getPages().get(mine.binding.pager.getCurrentItem());
        assertTrue(packs instanceof MineIconPackView);
        GridView icons = (GridView) ((ViewGroup) packs).getChildAt(0);
        icons.performItemClick(icons.getChildAt(0), 0, 0);
        store.pause().stop().destroy();
        settings.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(theme.getDialog().getWindow().getDecorView(), "Pebble Icons"));
        LauncherSetting again = Robolectric.buildActivity(LauncherSetting.class, toSettings).setup().get();
        tap(again.getPreferenceScreen(), "theme");
        assertTrue(shows(((PreferenceScreen) again.findPreference("theme")).getDialog().getWindow().getDecorView(), "Pebble Icons"));
    }
}
