/*
 * Runnable that first reports the stored activity to MobclickAgent through onKillProcess, then
 * kills this app's own process by its pid.
 */
package app.dialog;

import android.app.Activity;
import android.os.Process;

import androidx.fragment.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

public final class KillProcessTask implements Runnable {

    public final Activity activity;

    public KillProcessTask(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Reported first because killing the process at the next line ends all further work.
        MobclickAgent.onKillProcess(activity);
        Process.killProcess(Process.myPid());
    }
}
