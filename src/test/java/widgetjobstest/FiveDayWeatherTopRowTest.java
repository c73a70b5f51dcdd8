/*
 * Runs a local HTTP server that answers /forecast with a fixed partly-cloudy forecast and stores
 * its address as the weather screen's "weather_server". The test then builds the Launcher, adds
 * the five-day widget from the widgets tab on screen 7, opens the weather screen through the
 * widget's tap and enters Oslo there. Once the widget's high/low reads "70/50" the window is laid
 * out again, and the test compares the window positions of the high/low text and its row against
 * the card and the row's parent.
 */
package widgetjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static widgetjobstest.CurrentWeatherWidgetTest.find;

import android.content.ContentValues;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.launcher.weather.ExtendedWeatherView;

import com.model.creative.launcher.EditModeWidgetDropTest;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.R;
import com.sun.net.httpserver.HttpServer;
import com.weather.widget.WidgetWeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The five-day weather widget (8084), placed from the edit mode's widgets tab on a phone's screen and given a place
 * on the weather screen, partly cloudy: its top row (condition, temperature, place marks, icon, today's high/low) stays inside the
 * card, so today's high/low reads whole.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FiveDayWeatherTopRowTest {

    @Test
    public void todaysHighLowReadsWholeInsideTheCard() throws Exception {
        // The weather server, on this machine: Oslo, partly cloudy, 68°F now, today 70°F / 50°F.
        byte[] body = ("{\"summary\":\"Partly cloudy\",\"current\":{\"temperature\":\"68\",\"code\":\"30\","
                + "\"text\":\"Partly cloudy\"},\"daily\":[{\"day\":\"Mon\",\"high\":\"70\",\"low\":\"50\",\"code\":\"30\"}],"
                + "\"hourly\":[]}").getBytes(StandardCharsets.UTF_8);
        // Port 0 makes the system pick a free port, read back below through
        // getAddress().getPort(); a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request whose path falls under /forecast gets status 200 and the same body, with
        // its length sent as the content length.
        server.createContext("/forecast", ex -> {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences(WidgetWeatherActivity.PREFS_NAME, 0).edit()
                .putString("weather_server", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 1);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        launcher.getWorkspace().setCurrentPage(launcher.getWorkspace().getPageIndexForScreenId(7L));
        EditModeWidgetDropTest.tapInWidgetsTab(launcher, "Weather, five days");
        launcher.onBackPressed();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        ExtendedWeatherView widget = find(launcher.getWorkspace().getScreenWithId(7L), ExtendedWeatherView.class);

        // A tap opens the weather screen, where the user adds Oslo.
        widget.findViewById(R.id.widget_container).performClick();
        // The activity is built from the intent the widget's tap started, so it gets that intent's
        // extras.
        WidgetWeatherActivity weather = Robolectric.buildActivity(WidgetWeatherActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ((EditText) weather.findViewById(R.id.weather_city_edit)).setText("Oslo");
        weather.findViewById(R.id.weather_city_ok).performClick();
        TextView range = widget.findViewById(R.id.range);
        // Up to 1500 passes of 20 ms, about 30 seconds, idling the main looper each time so
        // results the fetch posts reach the widget; it stops as soon as the range reads "70/50".
        for (int i = 0; i < 1500 && !"70/50".equals(range.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("70/50", range.getText().toString());
        // A new layout pass makes the widths below reflect the new text before they are read.
        launcher.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();

        // Today's high/low ends inside the card, and the condition leaves room for the row.
        View card = widget.findViewById(R.id.widget_container);
        // Both positions are in window coordinates, so right edges compare directly: a card at x
        // 20 with width 680 ends at 700, and the high/low text must end at 700 or earlier.
        int[] c = new int[2];
        int[] r = new int[2];
        card.getLocationInWindow(c);
        range.getLocationInWindow(r);
        assertTrue(range.getWidth() > 0);
        assertTrue("high/low ends at " + (r[0] + range.getWidth()) + ", card at " + (c[0] + card.getWidth()),
                r[0] + range.getWidth() <= c[0] + card.getWidth());
        // The range's grandparent is the top row; it must be no wider than the view holding it.
        View row = (View) range.getParent().getParent();
        assertTrue(row.getWidth() <= ((View) row.getParent()).getWidth());
        server.stop(0);
    }
}
