/*
 * Keeps a periodic background job that can bring the launcher back to the front.
 * startUploadService replaces any pending job with the same id by a persisted, network-requiring
 * job repeating every two hours, then hands it with the scheduler to an upload task on a
 * background executor. Each onStartJob run checks the stored stop time, music playback and whether
 * this process is already in front before starting the launcher activity.
 */
package com.model.creative.launcher.alive;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import androidx.annotation.RequiresApi;

import app.util2.BackgroundExecutor;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.util.OsUtil;

import app.job.UploadTask;

import java.util.List;

@RequiresApi(api = 21)
public class AliveJobService extends JobService {
    public static final int bootstrapSdk;

    static {
        bootstrapSdk = 0;
    }

    public static void startUploadService(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        if (jobScheduler != null) {
            List<JobInfo> allPendingJobs = jobScheduler.getAllPendingJobs();
            // Scans pending jobs for id 1010 and cancels it once found, so the fresh definition
            // below replaces the old one.
            int i = 0;
            while (true) {
                if (i >= allPendingJobs.size()) {
                    break;
                } else if (allPendingJobs.get(i).getId() == 1010) {
                    jobScheduler.cancel(1010);
                    break;
                } else {
                    i++;
                }
            }
            JobInfo.Builder builder = new JobInfo.Builder(1010, new ComponentName(context, AliveJobService.class));
            builder.setRequiredNetworkType(1);
            builder.setPersisted(true);
            builder.setRequiresCharging(false);
            // 7200000 ms is two hours; persisting lets the job survive a reboot.
            builder.setPeriodic(7200000);
            BackgroundExecutor.execute(new UploadTask(jobScheduler, builder.build(), context));
        }
    }

    @Override
    public final boolean onStartJob(JobParameters jobParameters) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        AudioManager audioManager = (AudioManager) getSystemService("audio");
        // A missing stop time reads as -1, so the age check passes as if the stop were long ago.
        long stopTime = sharedPreferences.getLong(Launcher.PREF_LAUNCHER_STOP_TIMES, -1);
        // Relaunch only when the stored stop time is over two hours old, no music plays
        // and the launcher is not already in front.
        if (System.currentTimeMillis() - stopTime > 7200000 && audioManager != null && !audioManager.isMusicActive()
                && !OsUtil.isSelfFrontProcess(this)) {
            Intent intent = new Intent(getApplicationContext(), Launcher.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_jbo_start", true);
            try {
                // Any exception from starting the activity is swallowed, so the job still ends
                // normally.
                startActivity(intent);
            } catch (Exception unused) {
            }
        }
        // False tells the scheduler that no work continues after this method returns.
        return false;
    }

    @Override
    public final boolean onStopJob(JobParameters jobParameters) {
        // False asks the scheduler not to retry a job stopped early.
        return false;
    }
}
