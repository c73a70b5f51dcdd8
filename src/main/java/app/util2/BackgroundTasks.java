/*
 * Submits work to the shared pool and reports through a ResultCallback, which runs on the pool
 * thread.
 */
package app.util2;

import android.os.Bundle;

public final class BackgroundTasks {
    public static void executeTask(String key, Bundle bundle, ResultCallback resultCallback) {
        BackgroundExecutor.execute(new BundleReadTask(key, bundle, resultCallback));
    }

    /**
     * The callback gets an empty string after the runnable returns; if the runnable throws, the
     * callback is skipped.
     */
    public static void runWithCallback(final Runnable runnable, final ResultCallback resultCallback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                runnable.run();
                ResultCallback callback = resultCallback;
                if (callback != null) {
                    callback.back("");
                }
            }
        });
    }
}
