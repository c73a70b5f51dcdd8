package com.model.creative.launcher.data;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.model.creative.launcher.LauncherModel;

import org.robolectric.shadows.ShadowPackageManager;

/** Installs launchable apps on the Robolectric device and lets the model's threads run. */
final class DataTestApps {
    private DataTestApps() {
    }

    static ComponentName install(Context context, String pkg, String cls, String label) {
        ShadowPackageManager spm = shadowOf(context.getPackageManager());
        ComponentName cn = new ComponentName(pkg, cls);
        ActivityInfo info = spm.addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = label;
        info.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(cn, filter);
        return cn;
    }

    /**
     * Each test has a new application, while the launcher keeps its state in statics a process
     * long: they are dropped so the test starts like a new process.
     */
    static void newProcess() {
        try {
            java.lang.reflect.Field value = com.model.creative.launcher.util.MainThreadInitializedObject.class.getDeclaredField("mValue");
            value.setAccessible(true);
            value.set(com.model.creative.launcher.LauncherAppState.INSTANCE, null);
            for (Class<?> cls : new Class<?>[]{com.model.creative.launcher.compat.LauncherAppsCompat.class,
                    com.model.creative.launcher.compat.UserManagerCompat.class, DrawerSortByFavoriteManager.class,
                    DrawerResortManager.class}) {
                java.lang.reflect.Field instance = cls.getDeclaredField("sInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            com.model.creative.launcher.LauncherProvider.S_SYSTEM_FOLDER_ID = -1;
            com.model.creative.launcher.LauncherProvider.mCommonFavorite.clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what the model posted to its worker thread, then the binds on the main thread. */
    static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
