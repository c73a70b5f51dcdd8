package applibrarytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.ABCChoseAppsActivity;
import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.BubbleTextView;
import com.model.creative.launcher.Folder;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.ShortcutInfo;
import com.model.creative.launcher.OSAppLibraryLayout;
import com.model.creative.launcher.hide.HideAppsShowActivity;
import com.model.creative.launcher.OSAppLibraryOuterFolder;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Workspace;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.setting.pref.LibrarySettingActivity;
import com.model.creative.launcher.widget.SimpleDropDownAdapter;
import com.model.creative.launcher.widget.SimpleSpinner;
import com.welrovan.select.activities.SelectAppsActivity;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/** The App Library page: a swipe up opens it; apps hidden in Settings after it was opened (or from its hidden-apps list), or from its search list, are in none of its groups; its folders, search (by name and pinyin), menu and Themes shortcut work; Back closes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLibraryPageJobTest {

    private static long sTime = SystemClock.uptimeMillis();

    private static void touch(Launcher launcher, long down, int action, float x, float y) {
        MotionEvent ev = MotionEvent.obtain(down, sTime, action, x, y, 0);
        launcher.dispatchTouchEvent(ev);
        ev.recycle();
        sTime += 20;
    }

    /** One finger through the middle of the home screen, downwards (dy 1) or flung upwards (dy -1). */
    static void swipe(Launcher launcher, float x, float y, int dy) {
        long down = sTime;
        touch(launcher, down, MotionEvent.ACTION_DOWN, x, y - 120 * dy);
        touch(launcher, down, MotionEvent.ACTION_MOVE, x, y - 40 * dy);
        touch(launcher, down, MotionEvent.ACTION_MOVE, x, y + 40 * dy);
        touch(launcher, down, MotionEvent.ACTION_UP, x, y + 120 * dy);
    }

    /** The library's list of groups, once the groups built on the background pool are handed over on the main thread. */
    public static RecyclerView folders(Launcher launcher) throws Exception {
        java.lang.reflect.Field busy = OSAppLibraryLayout.class.getDeclaredField("inRefreshing");
        busy.setAccessible(true);
        RecyclerView folders = launcher.libraryLayout.findViewById(R.id.folder_library_container);
        for (int i = 0; i < 500 && (folders.getAdapter() == null || busy.getBoolean(launcher.libraryLayout)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return folders;
    }

    /** The window's next layout pass, as a frame would run it. */
    static void layout(Launcher launcher) {
        View root = launcher.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    static ComponentName app(String title) {
        ComponentName cn = new ComponentName("com.example." + title.toLowerCase(), "com.example.Main");
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        spm.addActivityIfNotPresent(cn).nonLocalizedLabel = title;
        // installed just now: the Recently added folder takes it
        spm.getInternalMutablePackageInfo(cn.getPackageName()).firstInstallTime = System.currentTimeMillis();
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(cn, filter);
        return cn;
    }

    /** The row the list's adapter makes for position i, bound as on screen. */
    private static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** The titles of the apps the search list shows. */
    static ArrayList<String> titles(RecyclerView list) {
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (row(list, i).getTag() instanceof AppInfo) {
                titles.add(((AppInfo) row(list, i).getTag()).title.toString());
            }
        }
        return titles;
    }

    /** The spread of brightness along the middle line of part (from..to of its width), the page drawn over a grey wallpaper. */
    private static float contrast(View page, View part, float from, float to) {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(Color.GRAY);
        page.draw(canvas);
        int[] p = new int[2], q = new int[2];
        page.getLocationInWindow(p);
        part.getLocationInWindow(q);
        float min = 1, max = 0;
        for (int x = (int) (part.getWidth() * from); x < part.getWidth() * to; x++) {
            float l = Color.luminance(shot.getPixel(q[0] - p[0] + x, q[1] - p[1] + part.getHeight() / 2));
            min = Math.min(min, l);
            max = Math.max(max, l);
        }
        return max - min;
    }

    /** The titles of the apps in each of the library's groups, each group opened by a tap on its tile. */
    static String groups(Launcher launcher, RecyclerView folders) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < folders.getAdapter().getItemCount(); i++) {
            View group = row(folders, i);
            group.findViewById(R.id.foldbg).performClick();
            Folder open = launcher.getWorkspace().getOpenFolder();
            sb.append(((android.widget.TextView) group.findViewById(R.id.folder_title)).getText()).append(':');
            for (View item : open.getItemsInReadingOrder()) {
                sb.append(((ShortcutInfo) item.getTag()).title).append(';');
            }
            sb.append('\n');
            launcher.closeFolder();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return sb.toString();
    }

    public static Intent menu(Launcher launcher, SimpleSpinner spinner, int id) throws Exception {
        spinner.toggleDropDownList(spinner);
        java.lang.reflect.Field f = SimpleSpinner.class.getDeclaredField("mPopup");
        f.setAccessible(true);
        ListView list = ((ListPopupWindow) f.get(spinner)).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SimpleDropDownAdapter.DropDownItem) list.getAdapter().getItem(i)).id == id) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void swipeUpOpensTheLibraryWhoseFoldersSearchAndMenuWork() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_guesture_swipe_up", "17").putString("pref_guesture_swipe_down", "3").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("launcher_extra_pre_name", 0).edit()
                .putBoolean("show_prime_rate_flag", false).commit();
        ComponentName alpha = app("Alpha");
        app("Beta");
        app("微信");
        app("工商银行");
        app("Gamma");
        app("Delta");
        app("Echo");
        app("Foxtrot");
        app("Hotel");
        app("Zulu");
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        Workspace workspace = launcher.getWorkspace();
        int[] loc = new int[2];
        workspace.getLocationInWindow(loc);
        float x = loc[0] + workspace.getWidth() / 2f, y = loc[1] + workspace.getHeight() / 2f;

        // The library opened once and closed with Back; then a swipe down (set to "launcher settings")
        // opens Settings, whose Hide apps hides Gamma and Delta
        swipe(launcher, x, y, -1);
        folders(launcher);
        launcher.onBackPressed();
        swipe(launcher, x, y, 1);
        Intent toSettings = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LauncherSetting.class.getName(), toSettings.getComponent().getClassName());
        home.pause().stop();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, toSettings).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListAdapter rows = setting.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof Preference && "pref_hide_apps".equals(((Preference) rows.getItem(i)).getKey())) {
                setting.getPreferenceScreen().onItemClick(null, null, i, 0);
            }
        }
        Intent toPicker = shadowOf(setting).getNextStartedActivity();
        ABCChoseAppsActivity picker = Robolectric.buildActivity(ABCChoseAppsActivity.class, toPicker).setup().get();
        ListView pickList = picker.findViewById(R.id.grid);
        for (int i = 0; i < pickList.getAdapter().getCount(); i++) {
            View pickRow = pickList.getAdapter().getView(i, null, pickList);
            String title = ((AppInfo) pickRow.getTag()).title.toString();
            if (title.equals("Gamma") || title.equals("Delta")) {
                picker.ItemClick(pickRow);
            }
        }
        picker.findViewById(R.id.done).performClick();
        shadowOf(setting).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // PrefsManager commits on its worker thread
        for (int i = 0; i < 200 && SettingData.getHideApps(launcher).size() < 2; i++) {
            Thread.sleep(10);
        }
        setting.finish();
        home.restart().resume();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // One finger flung upwards on the home screen: the App Library page opens
        swipe(launcher, x, y, -1);
        assertNotNull(launcher.libraryLayout);
        assertEquals(View.VISIBLE, launcher.libraryLayout.getVisibility());
        // Its own background (the quick search panel's half-transparent one) dims the home screen
        assertEquals(launcher.getColor(R.color.bg_color_half_transparent),
                ((ColorDrawable) launcher.libraryLayout.findViewById(R.id.app_library_container).getBackground()).getColor());

        RecyclerView folders = folders(launcher);
        View suggestions = row(folders, 0);
        // The search bar's icon and the menu button stand out on the page, the folders' names are light on its veil
        View page = launcher.libraryLayout;
        assertTrue(contrast(page, page.findViewById(R.id.library_search_bar_bg), 0.25f, 0.75f) > 0.3f);
        android.widget.ImageView moreButton = page.findViewById(R.id.library_more);
        assertTrue(moreButton.getDrawable() != null && moreButton.getWidth() > 0);
        assertTrue(Color.luminance(((android.widget.TextView) suggestions.findViewById(R.id.folder_title)).getCurrentTextColor()) > 0.5f);
        assertEquals(launcher.getString(R.string.folder_name_suggestions),
                ((android.widget.TextView) suggestions.findViewById(R.id.folder_title)).getText().toString());
        // Recently added holds eight apps: three tiles and, in the fourth place, the small grid with
        // the 4th to 7th apps' icons. A tap on it opens it: with the window drawn, its eight icons are
        // at one size
        OSAppLibraryOuterFolder recent = folders.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.folde_one);
        assertEquals(View.VISIBLE, recent.findViewById(R.id.innerfolder).getVisibility());
        recent.findViewById(R.id.foldbg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View window = launcher.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        ArrayList<View> icons = launcher.getWorkspace().getOpenFolder().getItemsInReadingOrder();
        assertEquals(8, icons.size());
        for (View icon : icons) {
            assertEquals(((BubbleTextView) icons.get(0)).getIcon().getBounds(), ((BubbleTextView) icon).getIcon().getBounds());
        }
        // and the tile's small grid still shows its pictures
        assertNotNull(recent.findViewById(R.id.innerfolder).findViewById(R.id.id_009d).getBackground());
        launcher.closeFolder();
        // The two apps hidden in Settings are in none of the groups
        String groups = groups(launcher, folders);
        assertTrue(groups, groups.contains("Alpha;") && !groups.contains("Gamma") && !groups.contains("Delta"));
        // Its second tile is the Themes shortcut: the theme store opens
        OSAppLibraryOuterFolder tile = suggestions.findViewById(R.id.folde_one);
        tile.findViewById(R.id.apptwo).performClick();
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(KKStoreTabHostActivity.class.getName(), store.getComponent().getClassName());

        // The search bar opens the list of all apps; typing filters it and a tap starts the app
        launcher.libraryLayout.findViewById(R.id.library_search_bar_bg).performClick();
        View search = launcher.libraryLayout.findViewById(R.id.os_app_library_search_list_container);
        assertEquals(View.VISIBLE, search.getVisibility());
        EditText field = search.findViewById(R.id.edit_text);
        assertTrue(contrast(page, search.findViewById(R.id.cancel), 0, 1) > 0.15f);
        RecyclerView list = search.findViewById(R.id.appList);
        // A touch on Z of the side index (A B E F H L Z …) shows Zulu whole
        View ruler = search.findViewById(R.id.app_drawer_ruler);
        ruler.dispatchTouchEvent(MotionEvent.obtain(sTime, sTime, MotionEvent.ACTION_DOWN, 5, ruler.getHeight() * 6.5f / 8, 0));
        shadowOf(Looper.getMainLooper()).idle();
        boolean zulu = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            zulu |= v.getTag() instanceof AppInfo && "Zulu".contentEquals(((AppInfo) v.getTag()).title) && v.getBottom() <= list.getHeight();
        }
        assertTrue(zulu);
        // Pinyin: the initials and the inner syllables of a Chinese name find it
        field.setText("wx");
        assertEquals(Arrays.asList("微信"), titles(list));
        field.setText("yinhang");
        assertEquals(Arrays.asList("工商银行"), titles(list));
        field.setText("alp");
        View alphaRow = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(list, i);
            if (v.getTag() instanceof AppInfo) {
                assertEquals("Alpha", ((AppInfo) v.getTag()).title.toString());
                assertTrue(Color.luminance(((android.widget.TextView) v).getCurrentTextColor()) > 0.5f);
                alphaRow = v;
            }
        }
        alphaRow.performClick();
        assertEquals(alpha, shadowOf(launcher).getNextStartedActivity().getComponent());

        // The menu: 201 picks apps to hide (request 72), 202 opens the library settings
        SimpleSpinner more = launcher.libraryLayout.findViewById(R.id.library_more);
        menu(launcher, more, 201);
        ShadowActivity.IntentForResult hide = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(72, hide.requestCode);
        assertEquals(SelectAppsActivity.class.getName(), hide.intent.getComponent().getClassName());
        ArrayList<ComponentName> picked = new ArrayList<>();
        picked.add(alpha);
        shadowOf(launcher).receiveResult(hide.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_selected", picked));
        // PrefsManager commits on its worker thread
        for (int i = 0; i < 200 && SettingData.getHideApps(launcher).size() < 3; i++) {
            Thread.sleep(10);
        }
        assertEquals(alpha.flattenToString(), SettingData.getHideApps(launcher).get(2).getComponentName());
        Intent settings = menu(launcher, more, 202);
        assertEquals(LibrarySettingActivity.class.getName(), settings.getComponent().getClassName());

        // A long press on Beta in the search list, then Hide: Beta leaves the list and the groups
        folders(launcher);
        field.setText("beta");
        shadowOf(Looper.getMainLooper()).idle();
        View beta = list.getChildAt(1);
        assertEquals("Beta", ((AppInfo) beta.getTag()).title.toString());
        assertTrue(beta.performLongClick());
        ((View) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewWithTag(114).getParent()).performClick();
        for (int i = 0; i < 200 && titles(list).contains("Beta"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(titles(list).contains("Beta"));
        assertFalse(groups(launcher, folders(launcher)).contains("Beta"));

        // Back closes the search list and the page: the home screen shows again
        launcher.libraryLayout.findViewById(R.id.library_search_bar_bg).performClick();
        launcher.onBackPressed();
        assertEquals(View.GONE, launcher.libraryLayout.getVisibility());
        assertEquals(View.GONE, search.getVisibility());

        // Echo hidden from the hidden-apps list (Security and privacy › Hide apps, its edit button): in none of the groups
        home.pause().stop();
        HideAppsShowActivity hiddenList = Robolectric.buildActivity(HideAppsShowActivity.class).setup().get();
        shadowOf(hiddenList).clickMenuItem(R.id.action_settings);
        toPicker = shadowOf(hiddenList).getNextStartedActivity();
        picker = Robolectric.buildActivity(ABCChoseAppsActivity.class, toPicker).setup().get();
        pickList = picker.findViewById(R.id.grid);
        for (int i = 0; i < pickList.getAdapter().getCount(); i++) {
            View pickRow = pickList.getAdapter().getView(i, null, pickList);
            if ("Echo".contentEquals(((AppInfo) pickRow.getTag()).title)) picker.ItemClick(pickRow);
        }
        picker.findViewById(R.id.done).performClick();
        shadowOf(hiddenList).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        for (int i = 0; i < 200 && SettingData.getHideApps(launcher).size() < 5; i++) Thread.sleep(10);
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        swipe(launcher, x, y, -1);
        assertFalse(groups(launcher, folders(launcher)).contains("Echo"));

        // Kilo, an app with two launcher activities, installed and started four times from the search
        // list; once Lima is installed too, the Suggestions group holds Kilo once
        ComponentName kilo = app("Kilo");
        ComponentName kiloTwo = new ComponentName("com.example.kilo", "com.example.Second");
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        spm.addActivityIfNotPresent(kiloTwo).nonLocalizedLabel = "Kilo Two";
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(kiloTwo, launcherFilter);
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.kilo")));
        for (int i = 0; i < 2; i++) {
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        folders(launcher);
        launcher.libraryLayout.findViewById(R.id.library_search_bar_bg).performClick();
        field.setText("kilo");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(list, i);
            if (v.getTag() instanceof AppInfo && kilo.equals(((AppInfo) v.getTag()).componentName)) {
                for (int n = 0; n < 4; n++) v.performClick();
            }
        }
        com.model.creative.launcher.data.DrawerSortByFavoriteManager used =
                com.model.creative.launcher.data.DrawerSortByFavoriteManager.getInstance(launcher);
        for (int i = 0; i < 200 && !used.getRecentsFavoriteList(-1).contains(kilo.flattenToString()); i++) {
            Thread.sleep(10);
        }
        app("Lima");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.lima")));
        for (int i = 0; i < 2; i++) {
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        String suggested = groups(launcher, folders(launcher)).split("\n")[0];
        assertEquals(suggested, 1, Arrays.asList(suggested.split("[:;]")).stream().filter("Kilo"::equals).count());
    }
}
