package app.image;

import androidx.annotation.NonNull;

final class ProgressSource extends v8.j {

	final ProgressResponseBody responseBody;

	long bytesRead;
	long lastReported;

	ProgressSource(ProgressResponseBody responseBody, v8.g_2 source) {
		super(source);
		this.responseBody = responseBody;
	}

	@Override
	public final long j(@NonNull v8.e sink, long byteCount) {
		// Always reads up to 8 KiB, whatever count was requested.
		long read = super.j(sink, 8192);

		bytesRead += (read == -1 ? 0 : read);
		// A post is made only when the count has grown, so end of stream and empty reads send
		// nothing.
		if(responseBody.listener != null && lastReported != bytesRead) {
			lastReported = bytesRead;
			ProgressResponseBody.mainHandler.post(new ProgressNotifier(this));
		}

		return read;
	}

}
