/*
 * Drives the memory-cleaner widget under Robolectric. An update broadcast to CleanupWidget makes
 * it start UpdateWidgetService, which the test builds from the started intent and runs until the
 * widget's text view is filled. It then seeds the stored free-memory figure and the memory the
 * ActivityManager shadow reports, clicks the widget, and checks the toast and the package whose
 * background processes were ended. The nested shadow sends provider-wide updateAppWidget calls to
 * the ids bound to that provider, so the service's views reach the widget the test created.
 */
package widgetjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.model.creative.cleanupwidget.CleanupWidget;
import com.model.creative.cleanupwidget.UpdateWidgetService;
import com.model.creative.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/**
 * A tap on the memory-cleaner widget reaches ProcessClearReceiver through the click the refresh
 * service sets: the other apps' background processes are ended and a toast tells the freed amount.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = CleanupTapTest.ShadowProviderUpdates.class)
public class CleanupTapTest {

    @Test
    public void tapEndsOtherAppsAndToastsTheFreedAmount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One installed package besides the app itself, so there is another app whose background
        // processes can be ended.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(context.getPackageManager()).installPackage(game);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The returned id is what every later read of the widget's views goes through.
        int widgetId = shadowOf(manager).createWidget(CleanupWidget.class, R.layout.layout_007d);
        new CleanupWidget().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        // getNextStartedService returns the intent the provider started in response to the update
        // broadcast; the service is built and created from it.
        UpdateWidgetService service = Robolectric.buildService(UpdateWidgetService.class,
                shadowOf((android.app.Application) context).getNextStartedService()).create().get();
        // Waits up to 5 seconds, idling the main looper every 50 ms, until the service has put
        // text into the widget's view; it stops early once text is there.
        long until = System.currentTimeMillis() + 5000;
        while (((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(R.id.id_08c3)).getText().length() == 0
                && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        service.onDestroy();
        // 1.50 GB was free at the last refresh; the clean leaves 2.00 GB free.
        context.getSharedPreferences("cleanup_widget_pref", 0).edit()
                .putFloat("progress", 0f).putLong("RemainMemorySize", 1536L << 20).commit();
        // After the clean 2048 MB is free, against the 1536 MB stored above: 2048 − 1536 = 512,
        // which the toast must read as "512 MB freed".
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo after = new ActivityManager.MemoryInfo();
        after.availMem = 2048L << 20;
        shadowOf(am).setMemoryInfo(after);

        // The click fires what the service set on this view; idling the main looper lets the
        // receiver run before the toast is read.
        shadowOf(manager).getViewFor(widgetId).findViewById(R.id.id_02b7).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("512 MB freed", ShadowToast.getTextOfLatestToast());
        until = System.currentTimeMillis() + 5000;
        // Polls up to 5 seconds every 20 ms until the shadow has recorded a background-package
        // kill.
        while (shadowOf(am).getBackgroundPackage() == null && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
    }

    /** Robolectric leaves updateAppWidget(ComponentName, …) to the system service; here it updates the provider's widgets. */
    @Implements(AppWidgetManager.class)
    public static class ShadowProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // getAppWidgetIds gives every id bound to the provider, and the array overload stores
            // the views for each of them.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }
}
