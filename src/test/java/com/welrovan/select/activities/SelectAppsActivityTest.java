/*
 * Runs the app picker over apps registered with a shadowed LauncherApps and checks the page
 * layout, the selection limit and the returned result. addLauncherApp builds each
 * LauncherActivityInfo by reflection from a LauncherActivityInfoInternal. The label shadow makes
 * getLabel return the activity's nonLocalizedLabel, so sorting and section titles see real labels.
 * The picker keeps loaded apps in the static cachedApps and PickerAppInfo.allApps, which
 * resetSharedLists clears before each test. waitForLoad polls until the content view is visible,
 * then advances the clock past the delayed fill of later pages.
 */
package com.welrovan.select.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.welrovan.select.view.PageLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import model.PickerAppInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SelectAppsActivityTest.ShadowLauncherActivityLabel.class)
public class SelectAppsActivityTest {

    /** Robolectric's LauncherActivityInfo.getLabel gives the package name; this gives the label. */
    @Implements(LauncherActivityInfo.class)
    public static class ShadowLauncherActivityLabel {
        /**
         * Robolectric injects the LauncherActivityInfo that this shadow stands for.
         */
        @RealObject
        LauncherActivityInfo realInfo;

        @Implementation
        protected CharSequence getLabel() {
            // Returns the label that addLauncherApp stored on the activity, so sorting and section
            // titles use it.
            return realInfo.getActivityInfo().nonLocalizedLabel;
        }
    }

    /** Registers a launcher activity with LauncherApps, as an installed app shows there. */
    static void addLauncherApp(Context context, String pkg, String label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        // Each activity is named after its package plus .Main, and the result assertion relies on
        // that naming.
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = app;
        LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(activity,
                new IncrementalStatesInfo(false, 1f, 0), Process.myUserHandle());
        // The LauncherActivityInfo constructor is hidden, so ReflectionHelpers calls it with the
        // context and the internal info.
        LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class, internal));
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), info);
    }

    @Before
    public void resetSharedLists() {
        // Both lists are static and outlive a single test in the same JVM; clearing them makes
        // each test load its own registered apps.
        SelectAppsActivity.cachedApps = null;
        PickerAppInfo.allApps.clear();
    }

    private static void waitForLoad(SelectAppsActivity activity) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, for about 5 s in all, until the content view becomes
        // visible.
        for (int i = 0; i < 500 && activity.findViewById(com.welrovan.select.R.id.content).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The pages after the first are filled 500 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void picksAppsUpToTheMaximumOnEveryPageAndReturnsThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        addLauncherApp(context, "com.tencent.mm", "微信");
        addLauncherApp(context, "org.alpha", "Alpha");
        // Twenty-one apps, org.zetaa through org.zetau labelled Zeta a through Zeta u, give 23
        // apps in all with the two above.
        for (int i = 0; i < 21; i++) {
            addLauncherApp(context, "org.zeta" + (char) ('a' + i), "Zeta " + (char) ('a' + i));
        }

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts with an empty preselection and a limit of 2; the intent it starts is then used to
        // build the picker itself.
        SelectAppsActivity.launchForResult(host, new ArrayList<ComponentName>(), 2);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(SelectAppsActivity.class.getName(), started.getComponent().getClassName());
        SelectAppsActivity activity = Robolectric.buildActivity(SelectAppsActivity.class, started).setup().get();
        waitForLoad(activity);

        // 23 apps sorted by label, 微信 under W by its pinyin "weixin"; 20 on the first page.
        assertEquals(23, SelectAppsActivity.cachedApps.size());
        // The section titles A, W and Z come from Alpha, 微信 sorted by pinyin, and the 21 Zeta
        // apps.
        assertEquals(Arrays.asList("A", "W", "Z"), Arrays.asList(activity.sectionTitles));
        assertEquals("微信", SelectAppsActivity.cachedApps.get(1).label);
        // 23 apps at 20 per page give two pages: 20 cells on the first and 3 on the second.
        assertEquals(2, activity.pagedView.getChildCount());
        PageLayout first = (PageLayout) activity.pagedView.getChildAt(0);
        PageLayout second = (PageLayout) activity.pagedView.getChildAt(1);
        assertEquals(20, first.getChildCount());
        assertEquals(3, second.getChildCount());

        // The first two cells are Alpha and 微信, and picking them reaches the limit of 2.
        first.getChildAt(0).performClick();
        first.getChildAt(1).performClick();
        // The limit holds on the later pages too.
        second.getChildAt(0).performClick();
        // The third pick is on page two and is refused: the app stays unselected and the toast
        // reports the limit.
        assertFalse(((PickerAppInfo) second.getChildAt(0).getTag()).selected);
        assertEquals("Over max limit", ShadowToast.getTextOfLatestToast());

        activity.findViewById(com.welrovan.select.R.id.btn_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result lists the two picks by ComponentName, Alpha then 微信.
        ArrayList<ComponentName> selected = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra("extra_selected");
        assertEquals(Arrays.asList(new ComponentName("org.alpha", "org.alpha.Main"),
                new ComponentName("com.tencent.mm", "com.tencent.mm.Main")), selected);
    }

    @Test
    public void leavesOutTheExcludedPackagesOnTheFirstLoad() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        addLauncherApp(context, "org.alpha", "Alpha");
        addLauncherApp(context, "org.beta", "Beta");

        // As the App Library's hide menu opens it: the hidden packages, each ended by ";".
        Intent started = new Intent(context, SelectAppsActivity.class)
                .putExtra("extra_title", "Hide apps").putExtra("extra_filter_pkgs", "org.beta;");
        SelectAppsActivity activity = Robolectric.buildActivity(SelectAppsActivity.class, started).setup().get();
        waitForLoad(activity);

        // Only Alpha loads because org.beta is in the filter string, and this is a first load
        // because the cache was cleared before the test.
        assertEquals(1, SelectAppsActivity.cachedApps.size());
        assertEquals("Alpha", SelectAppsActivity.cachedApps.get(0).label);
    }
}
