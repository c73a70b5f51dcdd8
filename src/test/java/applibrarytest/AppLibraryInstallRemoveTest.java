package applibrarytest;

import static applibrarytest.AppLibraryPageJobTest.app;
import static applibrarytest.AppLibraryPageJobTest.folders;
import static applibrarytest.AppLibraryPageJobTest.groups;
import static applibrarytest.AppLibraryPageJobTest.layout;
import static applibrarytest.AppLibraryPageJobTest.swipe;
import static applibrarytest.AppLibraryPageJobTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Workspace;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** An app installed and one uninstalled after the App Library was opened join and leave its groups, its search list (also while it is open) and side index; its Find on home screen closes the page. */
@RunWith(RobolectricTestRunner.class)
public class AppLibraryInstallRemoveTest {

    @Test
    public void anAppInstalledAndOneRemovedAfterTheLibraryOpenedJoinAndLeaveIt() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_guesture_swipe_up", "17").commit();
        app("Alpha");
        app("Quebec");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        Workspace workspace = launcher.getWorkspace();
        int[] loc = new int[2];
        workspace.getLocationInWindow(loc);
        float x = loc[0] + workspace.getWidth() / 2f, y = loc[1] + workspace.getHeight() / 2f;

        // The library opened (a swipe up), its search list open with "quebec" typed: Quebec is listed
        swipe(launcher, x, y, -1);
        assertTrue(groups(launcher, folders(launcher)).contains("Quebec;"));
        launcher.libraryLayout.findViewById(R.id.library_search_bar_bg).performClick();
        View search = launcher.libraryLayout.findViewById(R.id.os_app_library_search_list_container);
        android.widget.EditText field = search.findViewById(R.id.edit_text);
        field.setText("quebec");
        assertEquals("[Quebec]", titles((RecyclerView) search.findViewById(R.id.appList)).toString());

        // Kilo is installed and Quebec uninstalled while the page is open
        app("Kilo");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.kilo")));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.quebec");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.quebec")));
        for (int i = 0; i < 2; i++) {
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The open search list no longer shows Quebec, and with the text cleared it lists Kilo; then it is closed
        folders(launcher);
        assertEquals("[]", titles((RecyclerView) search.findViewById(R.id.appList)).toString());
        field.setText("");
        ArrayList<String> titles = titles((RecyclerView) search.findViewById(R.id.appList));
        assertTrue(titles.toString(), titles.contains("Kilo") && !titles.contains("Quebec"));
        search.findViewById(R.id.cancel).performClick();
        // Recently added shows Kilo and not Quebec, on the open page and after Back and a new swipe up
        String groups = groups(launcher, folders(launcher));
        assertTrue(groups, groups.contains("Kilo;") && !groups.contains("Quebec"));
        // A long press on Kilo in the search list, then Find on home screen: the page closes, so the home screen shows
        launcher.libraryLayout.findViewById(R.id.library_search_bar_bg).performClick();
        field.setText("kilo");
        layout(launcher);
        assertTrue(((RecyclerView) search.findViewById(R.id.appList)).getChildAt(1).performLongClick());
        ((View) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewWithTag(119).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, launcher.libraryLayout.getVisibility());
        launcher.onBackPressed();
        swipe(launcher, x, y, -1);
        groups = groups(launcher, folders(launcher));
        assertTrue(groups, groups.contains("Kilo;") && !groups.contains("Quebec"));
        // and so do the search list and its side index
        launcher.libraryLayout.findViewById(R.id.library_search_bar_bg).performClick();
        titles = titles((RecyclerView) search.findViewById(R.id.appList));
        assertTrue(titles.toString(), titles.contains("Kilo") && !titles.contains("Quebec"));
        String index = ReflectionHelpers.getField(search.findViewById(R.id.app_drawer_ruler), "mValues");
        assertTrue(index, index.contains("K") && !index.contains("Q"));
    }
}
