/*
 * Lets the user pick one of two shapes for a new free-style widget, then opens
 * FreeStyleSettingActivity for the widget id taken from the intent, using that id as the request
 * code. When the settings screen returns RESULT_OK, it broadcasts a create action to the launcher
 * package carrying the widget id and the drop flag, then finishes. The launcher starts it through
 * startForDrop, which keeps the launcher in a static weak reference and sets a static pending
 * flag. onDestroy reads both, so that a drop left unfinished brings the widgets view back.
 */
package com.model.creative.widget.freestyle;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * select a widget type for new free style widget
 */
public class FreeStyleSelectStyleActivity extends Activity {
    /**
     * Stays -1 when the intent has no widget id; it also serves as the request code, so the result
     * check in onActivityResult compares against it.
     */
    private int widgetId = -1;

    /**
     * Set only just before the create broadcast, so onDestroy can tell a finished creation from an
     * abandoned one.
     */
    private boolean broadcastSent = false;

    /**
     * Static because the static startForDrop must hand the launcher to the instance; the weak
     * reference does not keep the launcher from being garbage-collected.
     */
    private static WeakReference<Launcher> launcherRef;

    private boolean isDropWidget;

    private static boolean dropPending;

    public static void startForDrop(Launcher launcher, int widgetId) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(launcher, FreeStyleSelectStyleActivity.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra("extra_is_drop_widget", true);
        launcher.startActivity(intent);

        launcherRef = new WeakReference<>(launcher);
        dropPending = true;
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code matches only the settings screen started from clickListener. A
        // cancelled result leaves this screen open, so the user can pick again.
        if (requestCode == widgetId && resultCode == RESULT_OK) {
            //send broadcast
            Intent createIntent = new Intent("com.model.creative..kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE");
            createIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            createIntent.putExtra("extra_is_drop_widget", isDropWidget);
            broadcastSent = true;
            createIntent.setPackage("com.model.creative.launcher");
            sendBroadcast(createIntent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        isDropWidget = getIntent().getBooleanExtra("extra_is_drop_widget", false);
        setContentView(R.layout.free_style_select_layout);
        View firstShapeOption = findViewById(R.id.select_shape_layout1);
        View secondShapeOption = findViewById(R.id.select_shape_layout2);
        firstShapeOption.setOnClickListener(clickListener);
        secondShapeOption.setOnClickListener(clickListener);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // If no broadcast went out while a drop was pending, the widgets view is reopened; the
        // reference is cleared afterwards either way.
        if (launcherRef != null && launcherRef.get() != null) {
            if (!broadcastSent && dropPending) {
                launcherRef.get().showWidgetsView(true);
            }
            launcherRef.clear();
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int widgetId1 = widgetId;
            int viewId = v.getId();
            int layoutType = FreeStyleSettingActivity.DEFAULT_STYLE;
            Context context = FreeStyleSelectStyleActivity.this;
            Intent intent = new Intent(context, FreeStyleSettingActivity.class);
            // Layout type 0 or 1 goes out as "widget_style"; it is read in
            // FreeStyleSettingActivity.init only when no saved pattern exists.
            if (viewId == R.id.select_shape_layout1) {
                layoutType = 0;
                intent.putExtra("widget_style", layoutType);
            } else if (viewId == R.id.select_shape_layout2) {
                layoutType = 1;
                intent.putExtra("widget_style", layoutType);
            }
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId1);
            // This flag makes the settings screen set RESULT_OK on confirm, which is what triggers
            // the broadcast here.
            intent.putExtra("extra_is_create_setting", true);
            ((FreeStyleSelectStyleActivity) context).startActivityForResult(intent, widgetId1);
        }
    };
    @Override
    protected final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
