package androidx.media.app;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.graphics.Color;
import android.view.Window;

/**
 * The project's outlined API calls (not part of androidx.media).
 */
public final class JobAndNavigationBarCalls {
    public static int schedule(JobScheduler scheduler, JobInfo jobInfo) {
        return scheduler.schedule(jobInfo);
    }

    // a see-through navigation bar
    public static void setTransparentNavigationBar(Window window) {
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
