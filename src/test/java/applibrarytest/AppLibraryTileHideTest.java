package applibrarytest;

import static applibrarytest.AppLibraryPageJobTest.app;
import static applibrarytest.AppLibraryPageJobTest.folders;
import static applibrarytest.AppLibraryPageJobTest.swipe;
import static applibrarytest.AppLibraryPageJobTest.titles;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.R;
import com.model.creative.launcher.ShortcutInfo;
import com.model.creative.launcher.Workspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An app hidden from a tile of the App Library (long press, Hide) leaves the library's search list, which had been opened before. */
@RunWith(RobolectricTestRunner.class)
public class AppLibraryTileHideTest {

    @Test
    public void anAppHiddenFromATileLeavesTheSearchList() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_guesture_swipe_up", "17").commit();
        app("Alpha");
        app("Bravo");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        Workspace workspace = launcher.getWorkspace();
        int[] loc = new int[2];
        workspace.getLocationInWindow(loc);
        swipe(launcher, loc[0] + workspace.getWidth() / 2f, loc[1] + workspace.getHeight() / 2f, -1);
        RecyclerView folders = folders(launcher);
        shadowOf(Looper.getMainLooper()).idle();

        // The search list opened and cancelled: it lists the app of the Recently added tile
        View bar = launcher.libraryLayout.findViewById(R.id.library_search_bar_bg);
        bar.performClick();
        View search = launcher.libraryLayout.findViewById(R.id.os_app_library_search_list_container);
        RecyclerView list = search.findViewById(R.id.appList);
        search.findViewById(R.id.cancel).performClick();
        View tileApp = folders.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.appone);
        String title = ((ShortcutInfo) tileApp.getTag()).title.toString();
        assertTrue(titles(list).contains(title));

        // A long press on that app of the tile, then Hide; the search bar tapped again: the app is not listed
        assertTrue(tileApp.performLongClick());
        ((View) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewWithTag(114).getParent()).performClick();
        for (int i = 0; i < 200 && titles(list).contains(title); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            bar.performClick();
        }
        assertFalse(titles(list).contains(title));
    }
}
