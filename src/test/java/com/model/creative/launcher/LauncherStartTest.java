/*
 * Checks that the manifest declares Launcher as this app's home activity, and that starting it
 * with that same intent shows the launcher root and sets the application context.
 */
package com.model.creative.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void manifestLauncherIntentStartsTheHomeScreen() {
        // Limiting the intent to this app's package keeps any other home activity from answering
        // the resolution.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo home = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        assertNotNull(home);
        assertEquals(Launcher.class.getName(), home.activityInfo.name);

        // The activity is built with the resolved intent so it starts as it would from a home
        // request.
        Launcher launcher = Robolectric.buildActivity(Launcher.class, intent).setup().get();
        View firstScreen = launcher.findViewById(R.id.launcher);
        assertNotNull(firstScreen);
        assertEquals(View.VISIBLE, firstScreen.getVisibility());
        assertNotNull(LauncherApplication.getContext());
    }
}
