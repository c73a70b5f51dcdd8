package com.model.creative.cleanupwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.model.creative.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** The memory-cleaner app widget: placed, it shows memory use; a tap that frees nothing says memory is already clean. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = CleanupWidgetTest.ShadowProviderUpdates.class)
public class CleanupWidgetTest {

    @Test
    public void placedWidgetShowsMemoryAndTapReportsFreed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int widgetId = shadowOf(manager).createWidget(CleanupWidget.class, R.layout.layout_007d);

        // The system's update broadcast starts the refresh service (as a foreground service).
        new CleanupWidget().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        Intent started = shadowOf((android.app.Application) context).getNextStartedService();
        assertEquals(UpdateWidgetService.class.getName(), started.getComponent().getClassName());
        UpdateWidgetService service = Robolectric.buildService(UpdateWidgetService.class, started).create().get();

        // Its first refresh runs after one second.
        View view = shadowOf(manager).getViewFor(widgetId);
        TextView freeText = view.findViewById(R.id.id_08c3);
        long until = System.currentTimeMillis() + 5000;
        while (freeText.getText().length() == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            freeText = shadowOf(manager).getViewFor(widgetId).findViewById(R.id.id_08c3);
        }
        String free = freeText.getText().toString();
        assertTrue(free, free.startsWith("Free: "));
        service.onDestroy();

        // A tap after more memory was free before than now: nothing was freed.
        context.getSharedPreferences("cleanup_widget_pref", 0).edit()
                .putFloat("progress", 0f).putLong("RemainMemorySize", 1L << 50).commit();
        new ProcessClearReceiver().onReceive(context, new Intent("com.model.creative..cleanupwidget_ProcessClear"));
        assertEquals("Memory is already clean", ShadowToast.getTextOfLatestToast());
    }

    /** Robolectric leaves updateAppWidget(ComponentName, …) to the system service; here it updates the provider's widgets. */
    @Implements(AppWidgetManager.class)
    public static class ShadowProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }
}
