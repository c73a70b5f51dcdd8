/*
 * Handles a tap on a shortcut cell. Items whose package is the launcher's own, and whose intent
 * text names the settings or theme entry, open those screens directly. Any other item starts its
 * stored intent. If that intent is null or fails to start, the stored package string is parsed as
 * a component and started as a fresh task.
 */
package app.weather.widget;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.model.creative.launcher.LauncherSetting;

final class ShortcutClickListener implements View.OnClickListener {
    final ShortcutAdapter adapter;
    final int position;

    @Override
    public final void onClick(View view) {
        int i = position;
        ShortcutAdapter shortcutAdapter = adapter;
        try {
            Intent intent = shortcutAdapter.items.get(i).info.intent;
            String packageName = shortcutAdapter.items.get(i).packageName;
            int zero = ShortcutPanel.ZERO;
            android.support.v4.media.ContextStringHelper.callToString(intent);
            // Matches the built-in settings and theme items that LoadShortcutsTask creates under
            // the launcher package. An item from that package whose intent matches neither falls
            // through to the normal launch.
            if (TextUtils.equals(packageName, "com.model.creative.launcher") && intent != null) {
                String intentText = intent.toString();
                if (intentText.contains("launcher_setting")) {
                    LauncherSetting.startLauncherSetting(shortcutAdapter.context);
                    return;
                } else if (intentText.contains("theme")) {
                    KKStoreTabHostActivity.startStore(null, shortcutAdapter.context, false, 0);
                    return;
                }
            }
            // An exception here is swallowed on purpose, so the component-based fallback below
            // still gets a try.
            try {
                Intent launchIntent = shortcutAdapter.items.get(i).info.intent;
                if (launchIntent != null) {
                    shortcutAdapter.context.startActivity(launchIntent);
                    return;
                }
            } catch (Exception e) {
            }
            // A null parse result ends the click without doing anything.
            ComponentName componentName = ComponentName.unflattenFromString(packageName);
            if (componentName != null) {
                // Builds a main/launcher intent for the component with the new-task and clear-task
                // flags. It is restricted to the component's package before starting.
                Intent restartIntent = Intent.makeRestartActivityTask(componentName);
                if (restartIntent != null) {
                    try {
                        restartIntent.setPackage(restartIntent.getComponent().getPackageName());
                        shortcutAdapter.context.startActivity(restartIntent);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    ShortcutClickListener(ShortcutAdapter shortcutAdapter, int position) {
        this.adapter = shortcutAdapter;
        this.position = position;
    }
}
