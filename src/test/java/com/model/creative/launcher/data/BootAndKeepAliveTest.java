package com.model.creative.launcher.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.alive.AliveJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The boot receiver, the keep-alive job the application schedules at start, and what the job does when the launcher has been away. */
@RunWith(RobolectricTestRunner.class)
public class BootAndKeepAliveTest {

    @Test
    public void startSchedulesTheJobWhichBringsTheLauncherBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The application's deferred start-up runs from the main thread and schedules the job
        // on a worker.
        long end = System.currentTimeMillis() + 10000;
        while (scheduler.getAllPendingJobs().isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(1010, jobs.get(0).getId());
        assertTrue(jobs.get(0).isPeriodic());

        // After a boot the receiver notes it (and starts the launcher when it is not the home app).
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        end = System.currentTimeMillis() + 10000;
        while (!app.getSharedPreferences("launcher_extra_pre_name", 0).getBoolean("boot_flag", false)
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(app.getSharedPreferences("launcher_extra_pre_name", 0).getBoolean("boot_flag", false));

        // Stopped three hours ago and not in front: the job starts the launcher again.
        android.app.ActivityManager.RunningAppProcessInfo self = new android.app.ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        self.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(self));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong(Launcher.PREF_LAUNCHER_STOP_TIMES, System.currentTimeMillis() - 3 * 3600_000L).commit();
        AliveJobService service = Robolectric.setupService(AliveJobService.class);
        service.onStartJob(null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Launcher.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("extra_jbo_start", false));
    }
}
