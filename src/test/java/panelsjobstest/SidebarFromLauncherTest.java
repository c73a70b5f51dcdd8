package panelsjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.weather.widget.CalendarPage;
import app.weather.widget.ClockWidget;
import app.weather.widget.ShortcutPanel;
import app.weather.widget.SidebarView;
import app.weather.widget.WeatherWidget;
import app.weather.widget.SidebarWeatherWidget;

import com.model.creative.launcher.ItemInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.R;
import com.model.creative.launcher.util.GestureActionUtil;
import com.model.creative.slidingmenu.custom.SidebarEditActivity;
import com.model.creative.slidingmenu.lib.SidebarLayoutCustom;
import com.model.creative.slidingmenu.lib.SlidingMenu;
import com.weather.widget.WidgetWeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * The launcher's own sliding menu opens the side bar (-1 screen), which then loads the widgets of its list: the
 * calendar with its day grid, the world clock with light offset labels; its settings button opens the edit screen,
 * which names each widget as the side bar shows it, and where ticking "Flip card" adds the flip card, whose weather page shows the no-weather picture.
 * Its search bar, settings button, fold arrow and page dots show; its weather card opens the weather screen, where a
 * place added with °C shows on the card in °C (its fold arrow unfolds the coming days, in °C too), its texts clear of the card's rounded edges, and in °F once °C is ticked off.
 * Opened again, its cards are in place. Apps started from the home screen and from the drawer lead its recent apps.
 * Swiped up, the flip card shows its clock page, then its calendar page, each filling the card.
 * With a place saved, a flip card built anew shows the weather's condition text, and it fits its page, beside its icon. With
 * "Hourly weather" ticked, the hourly weather card shows the coming six hours (their labels in one size), in °C once ticked (a place
 * picked there shows on the weather card and the flip card's weather page follows the unit), and its texts
 * and the recent apps' labels clear their cards' rounded edges.
 */
@RunWith(RobolectricTestRunner.class)
// Text measured by its size: the flip card's weather page shrinks its text until it fits (legacy graphics gives
// every line one height whatever the size, so that loop would never end).
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SidebarFromLauncherTest {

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

    /** The view whose item is the app of this title. */
    private static View app(View v, String title) {
        if (v.getTag() instanceof ItemInfo && title.equals(String.valueOf(((ItemInfo) v.getTag()).title))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = app(((ViewGroup) v).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The side bar's own hourly weather card, not the flip card's weather page. */
    private static WeatherWidget hourlyCard(View v) {
        if (v instanceof WeatherWidget) return (WeatherWidget) v;
        if (v instanceof ViewGroup && !(v instanceof SidebarView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WeatherWidget found = hourlyCard(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The labels the recent apps' first grid shows. */
    /** The side bar's settings button opens the edit screen, where the row of the tag is ticked; back, the side bar shows again. */
    private static void tickOnEditScreen(Launcher launcher, View settings, String tag) {
        settings.performClick();
        ActivityController<SidebarEditActivity> edit =
                Robolectric.buildActivity(SidebarEditActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        edit.get().getWindow().getDecorView().findViewWithTag(tag).performClick();
        edit.pause().stop().destroy();
        View window = launcher.getWindow().getDecorView();
        window.dispatchWindowVisibilityChanged(View.GONE);
        window.dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    private static String labels(ShortcutPanel panel) {
        StringBuilder sb = new StringBuilder();
        ViewGroup grid = panel.findViewById(R.id.primary_list);
        for (int i = 0; i < grid.getChildCount(); i++) {
            sb.append(((TextView) grid.getChildAt(i).findViewById(R.id.shortcut_desc)).getText()).append(';');
        }
        return sb.toString();
    }

    /** A drawn shape, not a full square: its corner is clear and its centre painted. */
    private static boolean shaped(Drawable d) {
        Bitmap b = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 24, 24);
        d.draw(new Canvas(b));
        return Color.alpha(b.getPixel(0, 0)) == 0 && Color.alpha(b.getPixel(12, 12)) > 0;
    }

    /** Every shown text under v stands the card's corner radius clear of each of the card's edges. */
    private static void assertClearOfEdges(View card, View v, int radius) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0) {
            int[] c = new int[2];
            int[] t = new int[2];
            card.getLocationInWindow(c);
            v.getLocationInWindow(t);
            assertTrue(((TextView) v).getText() + " clear of the card's edges", t[0] - c[0] >= radius && t[1] - c[1] >= radius
                    && c[0] + card.getWidth() - t[0] - v.getWidth() >= radius && c[1] + card.getHeight() - t[1] - v.getHeight() >= radius);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                assertClearOfEdges(card, ((ViewGroup) v).getChildAt(i), radius);
            }
        }
    }

    /** A finger drags the list up by two thirds of its height and lets go; the list settles on the next page. */
    private static void swipeUp(View list) {
        long down = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 1;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            y -= list.getHeight() / 15f;
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper until the text reads want (or ten seconds passed). */
    private static String waitFor(TextView text, String want) throws InterruptedException {
        for (int i = 0; i < 500 && !want.equals(text.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text.getText().toString();
    }

    /** The weather server, on this machine: it knows Oslo, 68°F now, today 70°F / 50°F, and the day's hours from the
     * start of the (local) hour it is asked in, 60°F then one degree more each hour. The weather screens ask it. */
    private static volatile long servedFrom;

    public static HttpServer serveWeather() throws java.io.IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/forecast", ex -> {
            StringBuilder json = new StringBuilder("{\"summary\":\"Sunny\",\"current\":{\"temperature\":\"68\",\"code\":\"32\",\"text\":\"Sunny\"},"
                    + "\"daily\":[{\"day\":\"Mon\",\"high\":\"70\",\"low\":\"50\",\"code\":\"32\"}],\"hourly\":[");
            long hourStart = java.time.ZonedDateTime.now().truncatedTo(java.time.temporal.ChronoUnit.HOURS).toEpochSecond();
            servedFrom = hourStart;
            for (int i = 0; i < 24; i++) {
                json.append(i > 0 ? "," : "").append("{\"time\":").append(hourStart + 3600 * i)
                        .append(",\"temperature\":\"").append(60 + i).append("\",\"code\":\"30\"}");
            }
            byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences(WidgetWeatherActivity.PREFS_NAME, 0).edit()
                .putString("weather_server", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        return server;
    }

    @Test
    public void openingTheSlidingMenuLoadsTheSideBar() throws Exception {
        HttpServer server = serveWeather();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        // Two apps of the phone: the calculator the default home screen holds, and notes, in the drawer only.
        IntentFilter launch = new IntentFilter(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        for (ComponentName cn : new ComponentName[]{new ComponentName("com.android.calculator2", "com.android.calculator2.Calculator"),
                new ComponentName("com.example.notes", "com.example.notes.Main")}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn).nonLocalizedLabel =
                    cn.getPackageName().endsWith("notes") ? "Notes" : "Calculator";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, launch);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        // The calculator is started from the home screen, then notes from the app drawer (a swipe up opens it).
        app(launcher.getWorkspace(), "Calculator").performClick();
        assertEquals("com.android.calculator2", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        app(launcher.mAppsCustomizeContent, "Notes").performClick();
        assertEquals("com.example.notes", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        SlidingMenu menu = launcher.getSlidingMenu();
        SidebarLayoutCustom sidebar = find(menu, SidebarLayoutCustom.class);
        assertNotNull(sidebar);
        // Closed, the side bar has built nothing yet.
        assertEquals(null, find(sidebar, ClockWidget.class));

        menu.layout(0, 0, 1080, 1920);
        menu.showMenu(false);
        assertTrue(menu.isMenuShowing());
        for (int i = 0; i < 250 && find(sidebar, ShortcutPanel.class) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(find(sidebar, ShortcutPanel.class));
        // Its recent apps lead with the two apps just started, the latest first.
        ShortcutPanel recents = find(sidebar, ShortcutPanel.class);
        for (int i = 0; i < 100 && labels(recents).isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(labels(recents), labels(recents).startsWith("Notes;Calculator;"));
        // Its world clock's offset labels are light on the card's near-black.
        TextView offset = find(sidebar, ClockWidget.class).findViewById(R.id.ios_clock_offset_tv1);
        assertTrue(offset.getText().toString().endsWith("Hour") && Color.luminance(offset.getCurrentTextColor()) > 0.5f);
        // The window shows the side bar: the calendar shows the month's day grid inside its card.
        View window = launcher.getWindow().getDecorView();
        window.dispatchWindowVisibilityChanged(View.VISIBLE);
        CalendarPage calendar = find(sidebar, CalendarPage.class);
        RecyclerView days = calendar.findViewById(R.id.day_grid);
        for (int i = 0; i < 100 && days.getChildCount() <= 28; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(days.getChildCount() > 28);
        int[] card = new int[2];
        int[] grid = new int[2];
        calendar.getLocationInWindow(card);
        days.getLocationInWindow(grid);
        assertTrue(days.getHeight() > 0 && grid[1] + days.getHeight() <= card[1] + calendar.getHeight());
        // Its "Calendar" link stays clear of the card's rounded edge.
        View link = calendar.findViewById(R.id.calendar_button);
        link.getLocationInWindow(grid);
        assertTrue(grid[0] + link.getWidth() < card[0] + calendar.getWidth());

        // The search bar names its job beside an icon; the recent apps' fold button is an arrow; a tap on the
        // weather card opens the weather screen.
        TextView search = sidebar.findViewById(R.id.search_bar).findViewById(R.id.id_037c);
        assertTrue(search.getText().length() > 0 && search.getCompoundDrawablesRelative()[0] != null);
        sidebar.findViewById(R.id.search_bar).performClick();
        Intent toSearch = shadowOf(launcher).getNextStartedActivity();
        assertEquals(com.example.search.SearchActivity.class.getName(), toSearch.getComponent().getClassName());
        assertTrue(toSearch.getBooleanExtra("extra_from_sidebar", false));
        assertTrue(shaped(((ImageView) find(sidebar, ShortcutPanel.class).findViewById(R.id.toggle_button)).getDrawable()));
        find(sidebar, SidebarWeatherWidget.class).findViewById(R.id.forecastInfo).performClick();
        assertEquals(WidgetWeatherActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // The side bar's settings button shows its icon and opens its edit screen, which names each widget as
        // the side bar shows it, on its own background (not over the wallpaper).
        ImageView settings = sidebar.findViewById(R.id.id_0758);
        assertNotNull(settings.getDrawable());
        settings.performClick();
        Intent toEdit = shadowOf(launcher).getNextStartedActivity();
        ActivityController<SidebarEditActivity> edit = Robolectric.buildActivity(SidebarEditActivity.class, toEdit).setup();
        assertEquals(0, edit.get().getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        View rows = edit.get().getWindow().getDecorView();
        assertEquals("Weather", ((CheckBox) rows.findViewWithTag("weather")).getText().toString());
        assertEquals("Hourly weather", ((CheckBox) rows.findViewWithTag("weather_os14")).getText().toString());
        assertEquals("Calendar", ((CheckBox) rows.findViewWithTag("calendar")).getText().toString());
        assertEquals("Flip card", ((CheckBox) rows.findViewWithTag("flip")).getText().toString());

        // Ticking "Flip card" and going back to the side bar shows the flip card, its first page the weather's
        // no-weather picture (no weather is saved).
        rows.findViewWithTag("flip").performClick();
        edit.pause().stop().destroy();
        window.dispatchWindowVisibilityChanged(View.GONE);
        window.dispatchWindowVisibilityChanged(View.VISIBLE);
        SidebarView flipCard = find(sidebar, SidebarView.class);
        assertNotNull(flipCard);
        for (int i = 0; i < 20 && flipCard.getHeight() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ImageView noWeather = flipCard.findViewById(R.id.sidebarWeatherView).findViewById(R.id.weather_icon_no_one);
        assertNotNull(noWeather.getDrawable());
        assertTrue(noWeather.isShown() && noWeather.getHeight() > 0 && flipCard.getWidth() > 0);
        assertTrue(flipCard.getHeight() >= noWeather.getHeight());
        // Its pages fit in the card's frame, and its page dots are dots.
        View pages = flipCard.findViewById(R.id.sidebarRecyclerView);
        assertTrue(pages.getWidth() <= ((View) pages.getParent()).getWidth());
        ViewGroup dots = flipCard.findViewById(R.id.sidebarDotsIndicatorLayout);
        assertTrue(shaped(((ImageView) dots.getChildAt(0)).getDrawable()));
        // Swiped up, the card shows its clock page and then its calendar page, each filling the card: the
        // calendar, whose square day cells make it taller, is no taller than the card, and the others grow with it.
        swipeUp(pages);
        View clockPage = find(flipCard, ClockWidget.class);
        assertEquals(0, clockPage.getTop());
        assertEquals(pages.getHeight(), clockPage.getHeight());
        swipeUp(pages);
        View calendarPage = find(flipCard, CalendarPage.class);
        assertEquals(0, calendarPage.getTop());
        assertEquals(pages.getHeight(), calendarPage.getHeight());

        // Closed and opened again, the bar shows its search bar and recent apps in place, not pushed off its right edge.
        window.requestLayout();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        menu.showContent(false);
        menu.showMenu(false);
        assertTrue(menu.isMenuShowing());
        assertEquals(0f, sidebar.findViewById(R.id.search_bar).getTranslationX(), 0f);
        assertEquals(0f, find(sidebar, ShortcutPanel.class).getTranslationX(), 0f);

        SidebarWeatherWidget weatherCard = find(sidebar, SidebarWeatherWidget.class);
        weatherCard.findViewById(R.id.forecastInfo).performClick();
        Intent toWeather = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WidgetWeatherActivity.class.getName(), toWeather.getComponent().getClassName());
        // On the weather screen the user adds Oslo and picks °C: the card shows Oslo in °C.
        WidgetWeatherActivity weather = Robolectric.buildActivity(WidgetWeatherActivity.class, toWeather).setup().get();
        ((EditText) weather.findViewById(R.id.weather_city_edit)).setText("Oslo");
        find(weather.getWindow().getDecorView(), CompoundButton.class).performClick();
        weather.findViewById(R.id.weather_city_ok).performClick();
        TextView highLow = weatherCard.findViewById(R.id.highlow_view);
        assertEquals("21° / 10°", waitFor(highLow, "21° / 10°"));
        assertEquals("Oslo", ((TextView) weatherCard.findViewById(R.id.location_view)).getText().toString());
        TextView now = weatherCard.findViewById(R.id.temperature_view);
        assertEquals("20", now.getText().toString());
        // Its texts stand clear of its rounded edges (BlurConstraintLayoutWidget's corner radius, dimen_009c).
        window.requestLayout();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertClearOfEdges(weatherCard, weatherCard, launcher.getResources().getDimensionPixelSize(R.dimen.dimen_009c));
        // Its fold arrow shows; tapped, the coming days unfold, in °C too, and a second tap folds them.
        View arrow = weatherCard.findViewById(R.id.expandCollapseButton);
        assertTrue(arrow.isShown());
        arrow.performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        window.requestLayout();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ViewGroup forecastDays = weatherCard.findViewById(R.id.forecasts);
        assertTrue(forecastDays.isShown() && forecastDays.getHeight() > 0);
        assertEquals("21°", ((TextView) forecastDays.getChildAt(0).findViewById(R.id.high_temp_view)).getText().toString());
        arrow.performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // °C ticked off again: the card reads °F.
        weatherCard.findViewById(R.id.forecastInfo).performClick();
        weather = Robolectric.buildActivity(WidgetWeatherActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        find(weather.getWindow().getDecorView(), CompoundButton.class).performClick();
        weather.findViewById(R.id.weather_city_ok).performClick();
        assertEquals("70° / 50°", waitFor(highLow, "70° / 50°"));
        assertEquals("68", now.getText().toString());

        // With Oslo saved, the flip card ticked off and on again is built anew: its weather page shows Oslo's
        // condition in text that fits its page.
        for (int tick = 0; tick < 2; tick++) {
            tickOnEditScreen(launcher, settings, "flip");
        }
        flipCard = find(sidebar, SidebarView.class);
        assertNotNull(flipCard);
        for (int i = 0; i < 20 && flipCard.getHeight() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        View flipWeather = flipCard.findViewById(R.id.sidebarWeatherView);
        TextView condition = flipWeather.findViewById(R.id.weather_condition);
        assertEquals("Sunny", waitFor(condition, "Sunny"));
        window.requestLayout();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(condition.isShown() && condition.getHeight() > 0 && condition.getWidth() > 0);
        int[] page = new int[2];
        int[] text = new int[2];
        flipWeather.getLocationInWindow(page);
        condition.getLocationInWindow(text);
        assertTrue(text[1] + condition.getHeight() <= page[1] + flipWeather.getHeight());
        // The icon beside the condition shows its picture.
        ImageView sideIcon = flipWeather.findViewById(R.id.weather_review_morning);
        assertTrue(sideIcon.isShown() && sideIcon.getHeight() > 0 && sideIcon.getDrawable() != null && shaped(sideIcon.getDrawable()));

        // "Hourly weather" ticked: its card shows Oslo, and its texts, like the recent apps' labels, stand clear of
        // their cards' rounded edges.
        tickOnEditScreen(launcher, settings, "weather_os14");
        WeatherWidget hourly = hourlyCard(sidebar);
        assertNotNull(hourly);
        assertEquals("Oslo", waitFor(hourly.findViewById(R.id.city_name), "Oslo"));
        // Its six hour slots show the coming hours, from the next one, each with its temperature and icon, the hours
        // in one size. (The card may have been filled just before the clock passed an hour.)
        long nextHour = java.time.ZonedDateTime.now().truncatedTo(java.time.temporal.ChronoUnit.HOURS).toEpochSecond() + 3600;
        ViewGroup slots = hourly.findViewById(R.id.forecast_detail);
        String first = ((TextView) ((ViewGroup) slots.getChildAt(0)).getChildAt(0)).getText().toString();
        if (!first.equals((java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) + 1) % 24 + ":00")) {
            nextHour -= 3600;
        }
        for (int i = 0; i < 6; i++) {
            ViewGroup slot = (ViewGroup) slots.getChildAt(i);
            java.util.Calendar hour = java.util.Calendar.getInstance();
            hour.setTimeInMillis((nextHour + 3600 * i) * 1000);
            assertEquals(hour.get(java.util.Calendar.HOUR_OF_DAY) + ":00", ((TextView) slot.getChildAt(0)).getText().toString());
            assertNotNull(((ImageView) slot.getChildAt(1)).getDrawable());
            assertEquals((60 + (nextHour - servedFrom) / 3600 + i) + "°", ((TextView) slot.getChildAt(2)).getText().toString());
            assertEquals(((TextView) ((ViewGroup) slots.getChildAt(0)).getChildAt(0)).getTextSize(), ((TextView) slot.getChildAt(0)).getTextSize(), 0f);
        }
        recents = find(sidebar, ShortcutPanel.class);
        for (int i = 0; i < 100 && labels(recents).isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(labels(recents), labels(recents).startsWith("Notes;Calculator;"));
        window.requestLayout();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int radius = launcher.getResources().getDimensionPixelSize(R.dimen.dimen_009c);
        assertClearOfEdges(hourly, hourly, radius);
        assertClearOfEdges(recents, recents, radius);
        // The side bar's other weather cards, built anew with it, not tapped since.
        SidebarWeatherWidget sideCard = find(sidebar, SidebarWeatherWidget.class);
        TextView flipTemp = find(find(sidebar, SidebarView.class), WeatherWidget.class).findViewById(R.id.temp);
        assertEquals("68", waitFor(flipTemp, "68"));
        // Bergen picked with °C ticked from the hourly card's weather screen: its hours, its temperature and its
        // high/low read in °C; the weather card shows Bergen, the flip card's weather page °C too.
        hourly.findViewById(R.id.widget_container).performClick();
        weather = Robolectric.buildActivity(WidgetWeatherActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        ((EditText) weather.findViewById(R.id.weather_city_edit)).setText("Bergen");
        find(weather.getWindow().getDecorView(), CompoundButton.class).performClick();
        weather.findViewById(R.id.weather_city_ok).performClick();
        TextView firstHour = (TextView) ((ViewGroup) slots.getChildAt(0)).getChildAt(2);
        assertEquals("16°", waitFor(firstHour, "16°"));
        assertEquals("20", ((TextView) hourly.findViewById(R.id.temp)).getText().toString());
        assertEquals("21/10", ((TextView) hourly.findViewById(R.id.temp_range)).getText().toString());
        assertEquals("Bergen", waitFor(sideCard.findViewById(R.id.location_view), "Bergen"));
        assertEquals("20", waitFor(flipTemp, "20"));
        server.stop(0);
    }
}
