/*
 * Fetches a string for a key through ConfigRequester on a pool thread and passes the result to the
 * callback.
 */
package app.util2;

import android.os.Bundle;

import remoteconfig.ConfigRequester;

import java.io.IOException;

final class BundleReadTask implements Runnable {
    private ResultCallback callback;
    private Bundle bundle;
    private String key;

    public BundleReadTask(String key, Bundle bundle, ResultCallback resultCallback) {
        this.key = key;
        this.bundle = bundle;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        String result;
        try {
            // A missing bundle is replaced by an empty one, so the request always receives a
            // non-null bundle.
            if (this.bundle == null) {
                this.bundle = new Bundle();
            }
            result = ConfigRequester.request(this.bundle, this.key);
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException yields a null result, and the callback still runs, so receivers must
            // handle null.
            result = null;
        }
        this.bundle.toString();
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.back(result);
        }
    }
}
