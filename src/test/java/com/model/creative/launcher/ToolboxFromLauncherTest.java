package com.model.creative.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.weather.widget.WeatherData;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WidgetWeatherActivity;
import com.welrovan.toolboxlib.ToolboxActivity;
import com.welrovan.toolboxlib.views.ToolboxWeatherView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import panelsjobstest.EyeProtectionSwitchTest;



/**
 * The edit mode's toolbox tile makes a toolbox folder of named tools; its add tile opens the
 * toolbox, which shows the weather card (a place added from it with °C reads in °C); the tool
 * picked there comes back to the launcher, which runs the tool its "<package>://key/" intent names; the control centre key asks for drawing over
 * apps first, then opens the control centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolboxFromLauncherTest {

    private static FolderIcon findFolderIcon(ViewGroup group, FolderInfo info) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof FolderIcon && v.getTag() == info) return (FolderIcon) v;
            if (v instanceof ViewGroup) {
                FolderIcon found = findFolderIcon((ViewGroup) v, info);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theToolboxFolderOpensTheToolboxAndThePickedToolStarts() throws Exception {
        com.sun.net.httpserver.HttpServer server = panelsjobstest.SidebarFromLauncherTest.serveWeather();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // The edit mode's tool tiles say what they add; its toolbox tile puts the tools, each named,
        // in a toolbox folder.
        StringBuilder names = new StringBuilder();
        AppInfo toolboxTile = null;
        for (AppInfo tile : launcher.mEditModePagedView.mTools) {
            names.append(tile.title).append(';');
            if (tile.specialTag == 261) toolboxTile = tile;
        }
        assertEquals("Folder;Toolbox;Most used;Super folder;Private folder;", names.toString());
        PagedViewIcon tile = new PagedViewIcon(launcher, null);
        tile.setTag(toolboxTile);
        launcher.mEditModePagedView.onClick(tile);
        shadowOf(Looper.getMainLooper()).idle();
        FolderInfo toolbox = null;
        for (FolderInfo info : Launcher.sFolders.values()) {
            if (info.isToolboxfolder) toolbox = info;
        }
        assertNotNull(toolbox);
        names.setLength(0);
        for (ShortcutInfo tool : toolbox.contents) names.append(tool.title).append(';');
        assertEquals("Battery;Hide apps;App manager;Mobile data;T9 search;Edit mode;Gestures;Switches;"
                + "Lock desktop;Feedback;Eye protection;Classify apps;", names.toString());
        FolderIcon icon = findFolderIcon(launcher.getWorkspace(), toolbox);
        assertNotNull(icon);

        // Opened, its menu's "Add apps" opens the toolbox; the first tap of a fresh install shows the rate prompt instead.
        launcher.onClick(icon);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View cling = launcher.getDragLayer().getChildAt(launcher.getDragLayer().getChildCount() - 1);
        if (cling instanceof Cling) FolderMenuTest.tap(((ViewGroup) ((Cling) cling).getChildAt(0)).getChildAt(2));
        FolderMenuTest.menu(icon.mFolder, 0);
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());
        FolderMenuTest.menu(icon.mFolder, 0);
        Intent started = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(ToolboxActivity.class.getName(), started.getComponent().getClassName());

        ToolboxActivity activity = Robolectric.buildActivity(ToolboxActivity.class, started).setup().get();
        ViewGroup container = activity.binding.container;
        ToolboxWeatherView weather = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ToolboxWeatherView) weather = (ToolboxWeatherView) container.getChildAt(i);
        }
        assertNotNull(weather);
        // Its "Updating" line is light over the card's dark colour.
        TextView place = weather.findViewById(R.id.id_091f);
        assertEquals("Updating", place.getText().toString());
        assertTrue(Color.luminance(place.getCurrentTextColor()) > 0.7f);
        // The weather card opens the weather screen, where Oslo is added with °C: the card shows Oslo's
        // temperature, high/low and coming hours in °C.
        weather.performClick();
        Intent toWeather = shadowOf(activity).getNextStartedActivity();
        assertEquals(WidgetWeatherActivity.class.getName(), toWeather.getComponent().getClassName());
        WidgetWeatherActivity weatherScreen = Robolectric.buildActivity(WidgetWeatherActivity.class, toWeather).setup().get();
        ((EditText) weatherScreen.findViewById(R.id.weather_city_edit)).setText("Oslo");
        for (View v : weatherScreen.getWindow().getDecorView().getTouchables()) {
            if (v instanceof CompoundButton) v.performClick();
        }
        weatherScreen.findViewById(R.id.weather_city_ok).performClick();
        for (int i = 0; i < 500 && !"Oslo".contentEquals(place.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Oslo", place.getText().toString());
        assertEquals("20", ((TextView) weather.findViewById(R.id.id_07ee)).getText().toString());
        assertEquals("21/10", ((TextView) weather.findViewById(R.id.id_07ef)).getText().toString());
        assertEquals("16°", ((TextView) weather.findViewById(R.id.id_01de)).getText().toString());
        server.stop(0);

        // The picked tool returns to the launcher, which starts the tool.
        ToolboxActivity.ToolItemAdapter.onItemClick(
                (ToolboxActivity.ToolItemAdapter) activity.binding.list.getAdapter(), 4);
        shadowOf(launcher).receiveResult(started, shadowOf(activity).getResultCode(),
                shadowOf(activity).getResultIntent());
        Intent tool = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(com.model.creative.launcher.hide.HideAppsShowActivity.class.getName(),
                tool.getComponent().getClassName());

        // Its "Tidy icons" opens the most-used apps choice, whose count of chosen apps reads on the
        // blue bar it sits in.
        ToolboxActivity tidyBox = Robolectric.buildActivity(ToolboxActivity.class, started).setup().get();
        ToolboxActivity.ToolItemAdapter.onItemClick((ToolboxActivity.ToolItemAdapter) tidyBox.binding.list.getAdapter(), 2);
        shadowOf(launcher).receiveResult(started, shadowOf(tidyBox).getResultCode(), shadowOf(tidyBox).getResultIntent());
        IOSSelectUsedAppsActivity tidy = Robolectric.buildActivity(IOSSelectUsedAppsActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        TextView count = tidy.findViewById(R.id.select_apps_number);
        for (int i = 0; i < 50 && count.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        View bar = tidy.findViewById(R.id.toolbar);
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        bar.draw(new android.graphics.Canvas(shot));
        int[] at = new int[2], barAt = new int[2];
        count.getLocationInWindow(at);
        bar.getLocationInWindow(barAt);
        int ground = shot.getPixel(at[0] - barAt[0] + 1, at[1] - barAt[1] + 1);
        double ratio = androidx.core.graphics.ColorUtils.calculateContrast(count.getCurrentTextColor(), ground);
        assertTrue("count '" + count.getText() + "' at " + ratio + ":1", count.length() > 0 && ratio >= 3);

        // Its control centre key without drawing over apps asks for it, the dialog's OK opens the
        // permission's screen; allowed, the key opens the control centre on the running launcher.
        pickPhoneTool(launcher, started, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(launcher).getNextStartedActivityForResult().intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        pickPhoneTool(launcher, started, 1);
        assertEquals(View.VISIBLE, EyeProtectionSwitchTest.startedOverlayService().controlCenterPanel.getVisibility());
    }

    /** The hourly temperatures of the weather card, first slot first. */
    private static final int[] HOUR_TEMPS = {R.id.id_01de, R.id.id_01e2, R.id.id_01e6, R.id.id_01ea, R.id.id_01ee, R.id.id_01f2};

    /** The toolbox's weather card with the given unit ("C" or "F") chosen. */
    private static ToolboxWeatherView weatherCard(String unit) {
        RuntimeEnvironment.getApplication().getSharedPreferences(WidgetWeatherActivity.PREFS_NAME, 0).edit()
                .putString("unit", unit).commit();
        ViewGroup container = Robolectric.buildActivity(ToolboxActivity.class).setup().get().binding.container;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ToolboxWeatherView) return (ToolboxWeatherView) container.getChildAt(i);
        }
        return null;
    }

    /** Oslo with the day's low and high in °F, as the server sends them. */
    private static WeatherData.PlaceWeather oslo(String low, String high) {
        WeatherData.PlaceWeather place = new WeatherData.PlaceWeather("Oslo");
        place.setTemperature(high);
        place.setLowTemp(low);
        place.setHighTemp(high);
        return place;
    }

    /** The card's hourly temperatures, each checked to lie between low and high. */
    private static void assertHoursBetween(ToolboxWeatherView card, int low, int high) {
        for (int id : HOUR_TEMPS) {
            String shown = ((TextView) card.findViewById(id)).getText().toString();
            int degrees = Integer.parseInt(shown.replace("°", ""));
            assertTrue(shown, degrees >= low && degrees <= high);
        }
    }

    /** Without a forecast, with °C chosen, the coming hours run between the day's low and high in °C. */
    @Test
    public void weatherCardInterpolatesTheHoursInCelsius() {
        ToolboxWeatherView card = weatherCard("C");
        card.updateWeather(null, oslo("50", "77"));
        assertHoursBetween(card, 10, 25);
    }

    /** Without a forecast, a later refresh of the same place with a new low and high shows hours between those. */
    @Test
    public void weatherCardFollowsANewLowAndHigh() {
        ToolboxWeatherView card = weatherCard("F");
        card.updateWeather(null, oslo("50", "77"));
        card.updateWeather(null, oslo("30", "40"));
        assertHoursBetween(card, 30, 40);
    }

    /** With an hourly forecast from the top of this hour, the first slot shows the next hour's entry under that hour. */
    @Test
    public void weatherCardLabelsEachHourWithItsEntry() {
        ToolboxWeatherView card = weatherCard("F");
        java.util.Calendar now = java.util.Calendar.getInstance();
        long top = now.getTimeInMillis() / 1000 - now.get(java.util.Calendar.MINUTE) * 60 - now.get(java.util.Calendar.SECOND);
        WeatherForecast forecast = new WeatherForecast();
        for (int i = 0; i < 8; i++) {
            WeatherForecast.DailyForecast hour = new WeatherForecast.DailyForecast();
            hour.time = top + 3600L * i;
            hour.temperature = String.valueOf(60 + i);
            forecast.getForecasts().add(hour);
        }
        card.updateWeather(forecast, oslo("50", "77"));
        assertEquals("61°", ((TextView) card.findViewById(R.id.id_01de)).getText().toString());
        assertEquals((now.get(java.util.Calendar.HOUR_OF_DAY) + 1) % 24 + ":00",
                ((TextView) card.findViewById(R.id.id_01df)).getText().toString());
    }

    private static void pickPhoneTool(Launcher launcher, Intent toolbox, int position) {
        ToolboxActivity box = Robolectric.buildActivity(ToolboxActivity.class, toolbox).setup().get();
        ToolboxActivity.ToolItemAdapter.onItemClick((ToolboxActivity.ToolItemAdapter) box.binding.secondaryList.getAdapter(), position);
        shadowOf(launcher).receiveResult(toolbox, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
    }
}
