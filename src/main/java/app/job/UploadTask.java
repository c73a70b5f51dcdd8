/*
 * Holds a JobScheduler, a JobInfo and a Context. When run, it touches AliveJobService's static
 * field and then schedules the job through JobAndNavigationBarCalls.schedule.
 */
package app.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.model.creative.launcher.alive.AliveJobService;
import com.umeng.analytics.MobclickAgent;

public final class UploadTask implements Runnable {
    public final JobScheduler scheduler;
    public final JobInfo jobInfo;
    public final Context context;

    @Override
    public final void run() {
        // reading the field loads AliveJobService before scheduling
        int bootstrapSdk = AliveJobService.bootstrapSdk;
        // Exceptions from scheduling are reported to MobclickAgent with the stored context instead
        // of being thrown out of run.
        try {
            androidx.media.app.JobAndNavigationBarCalls.schedule(scheduler, jobInfo);
        } catch (Exception e) {
            MobclickAgent.reportError(context, e);
        }
    }

    public UploadTask(JobScheduler scheduler, JobInfo jobInfo, Context context) {
        this.scheduler = scheduler;
        this.jobInfo = jobInfo;
        this.context = context;
    }
}
