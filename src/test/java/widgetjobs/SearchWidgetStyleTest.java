/*
 * Places the search widget on screen 7 with bar background 5 and logo 1 stored, then checks which
 * bar shows and that clicks start SearchActivity. Storing style 1 swaps to the default bar while
 * the widget stays placed. Its left icon is drawn to check that its centre is not white, and its
 * text and left button must open the search within a second of looper time. Styles 3 and 4 are
 * stored in turn, and the date text is compared with today's in an English pattern. A broadcast
 * time-zone change must then move that text to the new zone's day.
 */
package widgetjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import app.searchwidget.SearchWidgetView;

import com.example.search.SearchActivity;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppWidgetInfo;
import com.model.creative.launcher.LauncherKKWidgetHost;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.PendingAddKKWidgetInfo;
import com.model.creative.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search widget (8081) takes the bar style the settings hold, follows a change, and its bar opens the search; in the
 * date styles too, which show the date over the bar.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SearchWidgetStyleTest {

    /**
     * Worker looper first, then main, so main-thread posts from background loading run in this
     * call.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * First view in depth-first child order that is an instance of type, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void barStyleFromSettingsAndATapOpensTheSearch() {
        // The style is stored before the launcher starts, so the widget is built in it; the checks
        // after the drop show style 5 as the icon bar.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5)
                .putInt("pref_search_bar_background", 5).putInt("pref_search_bar_logo", 1).commit();
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        // A 4x1 drop at cell 0,0 of screen 7.
        launcher.addKKWidgetFromDrop(new PendingAddKKWidgetInfo(new LauncherAppWidgetInfo(LauncherKKWidgetHost.TYPE_SEARCH, 5)),
                LauncherSettings.Favorites.CONTAINER_DESKTOP, 7L, new int[]{0, 0}, new int[]{4, 1});
        idle();
        SearchWidgetView search = find(launcher.getWorkspace().getScreenWithId(7L), SearchWidgetView.class);
        assertNotNull(search);
        assertEquals(View.VISIBLE, search.findViewById(R.id.widget_icon_bar).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.default_bar).getVisibility());

        // No idle is needed: the click starts the activity at once, as the immediate check of the
        // next started intent shows.
        search.findViewById(R.id.first_icon).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // Written through the live launcher's preferences; after idle the same widget instance
        // must have swapped bars without being re-added.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putInt("pref_search_bar_background", 1).commit();
        idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.default_bar).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.widget_icon_bar).getVisibility());
        // The default bar's search sign keeps its own colour, not the icon bar's white tint.
        View left = search.findViewById(R.id.left_icon);
        // The bitmap takes the icon's laid-out size; createBitmap throws on a zero width or
        // height, so the icon must already be laid out.
        android.graphics.Bitmap sign = android.graphics.Bitmap.createBitmap(left.getWidth(), left.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        left.draw(new android.graphics.Canvas(sign));
        org.junit.Assert.assertNotEquals(android.graphics.Color.WHITE, sign.getPixel(left.getWidth() / 2, left.getHeight() / 2));
        // A tap on the default bar's text opens the search page once its ripple ends.
        search.findViewById(R.id.text_outer).performClick();
        // Moves the main looper clock forward one second so delayed tasks come due; a plain idle
        // runs only tasks already due.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        search.findViewById(R.id.left_button_outer).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // The two date styles show the date over their bar; a tap on the bar opens the search page.
        String[] dates = {"MMM d", "EEE d"};
        // style - 3 maps style 3 to "MMM d" and style 4 to "EEE d".
        for (int style = 3; style <= 4; style++) {
            PreferenceManager.getDefaultSharedPreferences(launcher).edit().putInt("pref_search_bar_background", style).commit();
            idle();
            assertEquals(new java.text.SimpleDateFormat(dates[style - 3], java.util.Locale.ENGLISH).format(new java.util.Date()),
                    ((android.widget.TextView) search.findViewById(R.id.text_view_date)).getText().toString());
            search.findViewById(R.id.search_bar).performClick();
            assertEquals(SearchActivity.class.getName(),
                    shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        }
        // The date style picked after the widget was placed still follows a new day, here a change of time zone.
        android.widget.TextView date = search.findViewById(R.id.text_view_date);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("EEE d", java.util.Locale.ENGLISH);
        day.setTimeZone(java.util.TimeZone.getTimeZone("GMT+14"));
        // GMT+14 and GMT-12 are 26 hours apart, so their days always differ. If GMT+14's day
        // matches the shown text, GMT-12 is chosen, otherwise GMT+14, and either way the expected
        // day differs from the one shown.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(
                day.format(new java.util.Date()).equals(date.getText().toString()) ? "GMT-12" : "GMT+14"));
        // The expected formatter follows the newly set default zone.
        day.setTimeZone(java.util.TimeZone.getDefault());
        // The widget is told of the new zone through this broadcast; the assert then shows it
        // re-rendered the date.
        launcher.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_TIMEZONE_CHANGED));
        idle();
        assertEquals(day.format(new java.util.Date()), date.getText().toString());
    }
}
