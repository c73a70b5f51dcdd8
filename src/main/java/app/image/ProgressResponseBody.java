/*
 * Response body that forwards type and length to the wrapped body and counts the bytes read from
 * its source through a ProgressSource.
 */
package app.image;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Okio;

public final class ProgressResponseBody extends ResponseBody {

	interface ProgressListener {

	}

	/**
	 * Shared by every body, so every posted notification runs on the main looper.
	 */
	static final Handler mainHandler = new Handler(Looper.getMainLooper());

	String url;
	ProgressListener listener;
	private ResponseBody delegate;

	private okio.BufferedSource bufferedSource;

	ProgressResponseBody(String url, NoOpProgressListener listener, ResponseBody delegate) {
		this.url = url;
		this.listener = listener;
		this.delegate = delegate;
	}

	@Override
	public final MediaType contentType() {
		return delegate.contentType();
	}

	@Override
	public final long contentLength() {
		return delegate.contentLength();
	}

	@Override
	public final okio.BufferedSource source() {
		// Built once and cached, so repeated source() calls share one ProgressSource and one byte
		// count.
		if (bufferedSource == null) {
			bufferedSource = Okio.buffer(new ProgressSource(this, delegate.source()));
		}
		return bufferedSource;
	}

}
