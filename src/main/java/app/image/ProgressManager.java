package app.image;

import android.text.TextUtils;

import java.util.Collections;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.Interceptor;

public final class ProgressManager {

	/**
	 * The map is synchronized because downloads report from network threads while callers register
	 * and remove listeners.
	 */
	private static Map<String, ProgressListener> listeners = Collections.synchronizedMap(new HashMap<>());

	private static OkHttpClient client;
	private static final NoOpProgressListener defaultListener = new NoOpProgressListener();

	public static void updateProgress(final String url, final long bytesRead, final long contentLength) {
		ProgressListener listener = null;
		// An empty url, no registered listener for it, or an unknown length means the update is
		// dropped.
		if (!TextUtils.isEmpty(url) && listeners != null && listeners.size() != 0)
			if ((listener = listeners.get(url)) != null && contentLength >= 0) {
				// With 512 of 2048 bytes read this gives 25. A length of 0 gives an infinite
				// float, which the int cast turns into Integer.MAX_VALUE.
				final int progress = (int) (bytesRead * 1.0f / contentLength * 100.f);
				final boolean done = progress >= 100;
				listener.onProgress(progress);
				// A finished download no longer needs its listener.
				if (done) {
					unregisterListener(url);
				}
			}
	}

	public static void registerListener(final String url, final ProgressListener listener) {
		if (!TextUtils.isEmpty(url)) {
			listeners.put(url, listener);
			// The listener is reset to 0 straight away. A null listener fails here, after it has
			// already been stored.
			listener.onProgress(0);
		}
	}

	public static void clearListeners() {
		listeners.clear();
	}

	public static OkHttpClient getClient() {
		// The client is created lazily without a lock, so two threads calling at once may each
		// build one.
		if (client == null) {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.addInterceptor(chain -> {
				Interceptor.Chain realChain = chain;
				Request request = realChain.request();
				Response response = realChain.proceed(request);
				Response.Builder newBuilder = response.newBuilder();
				// Each body is keyed by its request url, which must match the url used to register
				// a listener.
				newBuilder.body(new ProgressResponseBody(request.url().toString(), defaultListener, response.body()));
				return newBuilder.build();
			});
			client = builder.build();
		}
		return client;
	}

	public static void unregisterListener(final String url) {
		if (!TextUtils.isEmpty(url)) {
			listeners.remove(url);
		}
	}

}
